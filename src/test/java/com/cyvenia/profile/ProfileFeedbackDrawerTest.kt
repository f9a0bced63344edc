/*
 * Covers the profile screen, the app feedback screen and the dashboard's drawer items against the
 * test server. Most tests first sign in through AuthAPI and store the token, id, user and
 * profile-complete flag the way the log-in screen does. They then launch ProfileActivity (with a
 * From extra) or the dashboard, and act on views, dialogs and menu items. Results are checked on
 * screen and also by asking the server again through ProfileAPI or its feedback log, so a test
 * passes only when the screen's action reached the server. The offline and guest tests change what
 * the device reports before launching. The drawer tests check which activity or intent each item
 * starts.
 */
package com.cyvenia.profile

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.ConnectivityManager
import android.net.Uri
import android.view.View
import android.webkit.WebView
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.NumberPicker
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import com.afollestad.materialdialogs.MaterialDialog
import com.cyvenia.AppTestSupport
import com.cyvenia.R
import com.cyvenia.db.AppDb
import com.cyvenia.model.dataObjectModels.User
import com.cyvenia.model.request.EmailSignInUpRequest
import com.cyvenia.model.request.SendMobileOTPRequest
import com.cyvenia.model.request.VerifyMobileOTPRequest
import com.cyvenia.network.retrofit.AuthAPI
import com.cyvenia.network.retrofit.ProfileAPI
import com.cyvenia.util.getAccessToken
import com.cyvenia.util.isProfileComplete
import com.cyvenia.util.setAccessToken
import com.cyvenia.util.setProfileComplete
import com.cyvenia.util.setUser
import com.cyvenia.util.setUserId
import com.cyvenia.view.ui.auth.LandingScreenActivity
import com.cyvenia.view.ui.dashboard.AppFeedbackActivity
import com.cyvenia.view.ui.dashboard.DashboardActivity
import com.cyvenia.view.ui.dashboard.ui.VideoViewActivity
import com.cyvenia.view.ui.profile.ProfileActivity
import com.cyvenia.view.ui.webViews.WebViewActivity
import com.cyvenia.viewModel.ProfileViewModel
import com.google.android.material.snackbar.Snackbar
import com.rocket.repcard.network.RequestControllerKtx
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import kotlinx.coroutines.runBlocking
import java.io.File

/** Jobs 10, 22, 23: the profile screen, app feedback and the drawer items. */
@RunWith(RobolectricTestRunner::class)
class ProfileFeedbackDrawerTest : AppTestSupport() {
    /**
     * A getter, so it always returns the current test's application.
     */
    private val app: Application get() = RuntimeEnvironment.getApplication()

    /** Signs in (or up) by e-mail at the server and stores the answer as the log-in screen does. */
    private fun signIn(email: String, password: String): User {
        val user = RequestControllerKtx.create(AuthAPI::class.java)
            .emailSignInUp(EmailSignInUpRequest(email, password)).blockingFirst().user!!
        // The mobile-number test stores the same four values, so both sign-in routes leave the
        // device in the same signed-in state.
        setAccessToken(user.token); setUserId(user.id); setUser(user); setProfileComplete(user.isProfileComplete)
        return user
    }

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    /**
     * The search is limited to menuLayout, so only a view inside the drawer is returned for the
     * id.
     */
    private fun drawerItem(dashboard: Activity, id: Int): View = dashboard.findViewById<View>(R.id.menuLayout).findViewById(id)
    /**
     * The tests pass newUserFlow for a first fill and dashBoard for a visit from the dashboard.
     */
    private fun profile(from: String) = launch<ProfileActivity>(Intent(app, ProfileActivity::class.java).putExtra("From", from))
    private fun dashboard() = launch<DashboardActivity>(Intent(app, DashboardActivity::class.java))

    /** The text of the newest snackbar (they are added to the content view). */
    private fun snackbarText(activity: Activity): String? = activity.findViewById<ViewGroup>(android.R.id.content)
        .let { it.getChildAt(it.childCount - 1) as? Snackbar.SnackbarLayout }
        ?.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text?.toString()

    /**
     * Runs a first profile fill end to end: name, gender from a list dialog, year from a number
     * picker, a photo, then save. It checks the result on the server and in the drawer of the
     * dashboard that follows.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes real images: a file that is none gives null
    fun newUserFillsProfileWithPhotoThenDrawerShowsIt() {
        signIn("asha@example.com", "asha1234")
        val profile = profile("newUserFlow")
        // The e-mail field is filled from the signed-in account, so this wait shows the profile
        // has loaded before any edits.
        waitUntil { profile.text(R.id.etEmailId) == "asha@example.com" }

        profile.findViewById<EditText>(R.id.etName).setText("Asha Rao")
        profile.genderSelector(profile.findViewById(R.id.etGender))
        val genders = (ShadowDialog.getLatestDialog() as MaterialDialog).listView!!
        // Item 1 is clicked through the list view, so the dialog's own selection callback fills
        // the gender field.
        genders.performItemClick(genders.adapter.getView(1, null, genders), 1, 1)
        assertEquals("Female", profile.text(R.id.etGender))
        profile.selectYear(profile.findViewById(R.id.etYearOfBirth))
        // The number picker is the first child of the dialog's custom area. Its value is set
        // directly, and only the positive button copies it into the field.
        val years = ShadowDialog.getLatestDialog() as AlertDialog
        (years.findViewById<ViewGroup>(androidx.appcompat.R.id.custom)!!.getChildAt(0) as NumberPicker).value = 1990
        years.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { profile.text(R.id.etYearOfBirth) == "1990" }

        // Storage permission is granted before either pick, so the screen can read the picked
        // files.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        // A pick that is no image changes nothing.
        profile.chooseProfilePic(profile.findViewById(R.id.ivUser))
        val notAnImage = File(app.cacheDir, "notes.txt").apply { writeText("not an image") }
        // The result is delivered against the intent the screen itself started, so it comes back
        // to the screen's activity-result handling.
        shadowOf(profile).receiveResult(shadowOf(profile).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(notAnImage)))
        profile.chooseProfilePic(profile.findViewById(R.id.ivUser))
        val pick = shadowOf(profile).nextStartedActivityForResult
        val photo = File(app.cacheDir, "photo.png")
        // A real 80 by 60 PNG is written, so this second pick is a decodable image that the save
        // must upload.
        photo.outputStream().use { Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        shadowOf(profile).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))

        // Save is a menu item. The screen finishing marks the end of the save round trip.
        shadowOf(profile).clickMenuItem(R.id.action_save)
        waitUntil { profile.isFinishing }
        assertTrue(isProfileComplete())
        // The profile is fetched again from the server, so the fields are checked as stored there,
        // not as shown on screen.
        val saved = RequestControllerKtx.createWithAuth(ProfileAPI::class.java).profile().blockingFirst().user!!
        assertEquals(listOf("Asha Rao", "Female", "1990"), listOf(saved.fullName, saved.gender, saved.yearOfBirth))
        // Only the stored image name's ending is checked: the uploaded PNG is stored under a .jpg
        // name.
        assertTrue(saved.profileImage!!.endsWith(".jpg"))

        // Saving from newUserFlow goes on to the dashboard, whose drawer header must show the new
        // name and e-mail.
        val dashboard = next<DashboardActivity>(profile)
        assertEquals("Asha Rao", dashboard.text(R.id.tvAbout))
        assertEquals("asha@example.com", dashboard.text(R.id.tvEmail))
        // The picture arrives after the text, so the wait lasts until the drawer image holds a
        // decoded bitmap.
        waitUntil { dashboard.findViewById<ImageView>(R.id.ivUser).drawable is BitmapDrawable }
    }

    @Test
    fun drawerProfileIsReadOnlyUntilEditThenSaveReturns() {
        signIn("demo@example.com", "demo1234")
        val dashboard = dashboard()
        drawerItem(dashboard, R.id.llProfile).performClick()
        val profile = next<ProfileActivity>(dashboard)
        val name = profile.findViewById<EditText>(R.id.etName)
        waitUntil { name.text.isNotEmpty() }
        // Opened from the drawer, the form starts disabled, and an e-mail account shows the
        // settings row.
        assertFalse(name.isEnabled)
        assertEquals(View.VISIBLE, profile.findViewById<View>(R.id.llSettings).visibility)
        // The edit menu item enables the fields that the save below then sends.
        shadowOf(profile).clickMenuItem(R.id.action_edit)
        assertTrue(name.isEnabled)
        name.setText("Demo Renamed")
        shadowOf(profile).clickMenuItem(R.id.action_save)
        waitUntil { profile.isFinishing }
        assertEquals("Demo Renamed", RequestControllerKtx.createWithAuth(ProfileAPI::class.java).profile().blockingFirst().user!!.fullName)
    }

    @Test
    fun mobileAccountShowsVerifiedNumberAndNoPasswordRow() {
        val auth = RequestControllerKtx.create(AuthAPI::class.java)
        auth.sendMobileOTP(SendMobileOTPRequest("+919876543210")).blockingFirst()
        // The code comes from the test server's record of sent codes, so the verification
        // succeeds.
        val user = auth.verifyMobileOTP(VerifyMobileOTPRequest("+919876543210", server.lastOtp("+919876543210"))).blockingFirst().user!!
        setAccessToken(user.token); setUserId(user.id); setUser(user); setProfileComplete(user.isProfileComplete)
        val profile = profile("dashBoard")
        waitUntil { profile.text(R.id.etPhoneNumber) == "+919876543210" }
        assertEquals(profile.getString(R.string.verified), profile.text(R.id.tvPhoneVerified))
        // A phone account hides the settings row, unlike the e-mail account in the test above.
        assertEquals(View.GONE, profile.findViewById<View>(R.id.llSettings).visibility)
    }

    @Test
    fun offlineProfileShowsTheStoredUser() {
        val user = signIn("demo@example.com", "demo1234")
        // From here the device has no network, so the profile screen can only show a user stored
        // locally.
        shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        // With no user stored yet, the form stays empty.
        val empty = profile("dashBoard")
        // The wait ends when haveError becomes false, that is when the offline load has answered,
        // and only then is the empty form checked.
        waitUntil { ViewModelProvider(empty).get(ProfileViewModel::class.java).haveError.value == false }
        assertEquals("", empty.text(R.id.etName))
        // The signed-in user is written to the Room database, and a fresh screen is opened that
        // must read it.
        runBlocking { AppDb.getAppDataBase(app)!!.userDao().insert(user) }
        val profile = profile("dashBoard")
        waitUntil { profile.text(R.id.etName) == user.fullName }
        assertEquals(user.email, profile.text(R.id.etEmailId))
    }

    @Test
    fun feedbackIsStoredAndEmptyTextIsRefused() {
        val user = signIn("demo@example.com", "demo1234")
        val dashboard = dashboard()
        drawerItem(dashboard, R.id.llFeedback).performClick()
        val feedback = next<AppFeedbackActivity>(dashboard)
        // submitFeedback is called directly, with a bare View as its argument.
        val submit = View(feedback)
        // The field is still empty here, so the screen must refuse and show the enter-feedback
        // message.
        feedback.submitFeedback(submit)
        waitUntil { snackbarText(feedback) == feedback.getString(R.string.enter_feedback) }
        feedback.findViewById<EditText>(R.id.etFeedback).setText("Lovely audio at Lalbagh")
        feedback.submitFeedback(submit)
        waitUntil { server.feedback().isNotEmpty() && snackbarText(feedback) == "Thank you for your feedback." }
        // Exactly one entry, the user id followed by the text, shows the empty submit sent
        // nothing.
        assertEquals(listOf("${user.id}: Lovely audio at Lalbagh"), server.feedback())
    }

    @Test
    fun drawerItemsOpenTheirScreens() {
        signIn("demo@example.com", "demo1234")
        val dashboard = dashboard()
        val started = shadowOf(dashboard)
        assertEquals("Version: 2.2 (10)", (drawerItem(dashboard, R.id.tvVersion) as TextView).text.toString())

        drawerItem(dashboard, R.id.llShareApp).performClick()
        // The share intent is read from the started intent's EXTRA_INTENT extra, and must be a
        // send of the share text.
        val share = started.nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals(app.getString(R.string.share_app_content), share.getCharSequenceExtra(Intent.EXTRA_TEXT).toString())

        // Each web item opens WebViewActivity with its title. The web view must have loaded
        // exactly the URL given in the intent.
        for ((item, title) in listOf(R.id.llfaq to "FAQ", R.id.llTermsAndConditions to "Terms & Conditions", R.id.llPrivacyPolicy to "Privacy Policy")) {
            drawerItem(dashboard, item).performClick()
            val web = next<WebViewActivity>(dashboard)
            assertEquals(title, web.intent.getStringExtra("title"))
            assertEquals(web.intent.getStringExtra("URL"), shadowOf(web.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
        }
        drawerItem(dashboard, R.id.llIntroVideo).performClick()
        val video = next<VideoViewActivity>(dashboard)
        assertEquals("https://media.tourguide.example/demoVideo", video.intent.getStringExtra("url"))

        // With activity checking on, nothing can handle the market link, so the screen falls back
        // to a toast.
        shadowOf(app).checkActivities(true)
        drawerItem(dashboard, R.id.llRateTheApp).performClick()
        assertEquals("Impossible to find an application for the market", ShadowToast.getTextOfLatestToast())
        // With checking off the start succeeds, and the started intent carries the store URI.
        shadowOf(app).checkActivities(false)
        drawerItem(dashboard, R.id.llRateTheApp).performClick()
        assertEquals(Uri.parse("market://details?id=com.cyvenia"), started.nextStartedActivity.data)
    }

    @Test
    fun guestProfileItemOffersLogInThatClearsLocalData() {
        val token = RequestControllerKtx.create(AuthAPI::class.java).getGuestToken("device-1").blockingFirst().token
        setAccessToken(token)
        val dashboard = dashboard()
        // For a guest, the drawer's profile row reads as an offer to log in or register.
        assertEquals(app.getString(R.string.loginOrRegister), (drawerItem(dashboard, R.id.tvProfile) as TextView).text.toString())
        drawerItem(dashboard, R.id.llProfile).performClick()
        val prompt = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(prompt.isShowing)
        // Accepting must clear the stored token, finish the dashboard and start the landing
        // screen.
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { getAccessToken() == null && dashboard.isFinishing }
        assertEquals(LandingScreenActivity::class.java.name, shadowOf(dashboard).nextStartedActivity.component!!.className)
    }
}
