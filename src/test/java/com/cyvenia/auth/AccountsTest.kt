package com.cyvenia.auth

import android.app.Activity
import android.content.Intent
import android.os.Environment
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.room.withTransaction
import com.cyvenia.AppTestSupport
import com.cyvenia.R
import com.cyvenia.db.AppDb
import com.cyvenia.util.getAccessToken
import com.cyvenia.util.getDeviceToken
import com.cyvenia.util.getUser
import com.cyvenia.util.getUserId
import com.cyvenia.util.setDeviceToken
import com.cyvenia.view.ui.auth.ChangePasswordActivity
import com.cyvenia.view.ui.auth.ConfirmMobileOTPActivity
import com.cyvenia.view.ui.auth.ForgotPasswordActivity
import com.cyvenia.view.ui.auth.LandingScreenActivity
import com.cyvenia.view.ui.auth.LoginWithEmailActivity
import com.cyvenia.view.ui.auth.LoginWithMobileActivity
import com.cyvenia.view.ui.dashboard.DashboardActivity
import com.cyvenia.view.ui.profile.ProfileActivity
import com.facebook.AccessToken
import com.facebook.login.LoginManager
import com.google.android.gms.auth.api.signin.GoogleSignIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import java.io.File
import java.time.Duration

/** Jobs 4-9 and 24: mobile OTP, e-mail, Facebook, Google, forgot and change password, log out. */
@RunWith(RobolectricTestRunner::class)
class AccountsTest : AppTestSupport() {

    /**
     * Walks the view tree depth first and collects the text of every TextView with the snack bar
     * text id. Two snack bars up at once both appear, in child order. An empty list means none is
     * showing.
     */
    private fun snacks(v: View): List<String> = when {
        v is ViewGroup -> (0 until v.childCount).flatMap { snacks(v.getChildAt(it)) }
        v is TextView && v.id == R.id.snackbar_text -> listOf(v.text.toString())
        else -> emptyList()
    }

    /**
     * Waits for the snack bar, then lets it time out: one shown while another is up is queued, and
     * Material holds a queued one only weakly, so a garbage collection could drop it.
     */
    private fun shows(a: Activity, msg: String) {
        // Polls for up to the default ten seconds; a message that never appears fails the test
        // through waitUntil.
        waitUntil { msg in snacks(a.window.decorView) }
        // Advancing the main looper's clock by three seconds runs the snack bar's timed dismissal,
        // so a later shows call is not left waiting behind this one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
    }

    /**
     * The view must be an EditText; any other class under that id fails with a cast error. setText
     * fires the field's text watchers as typing would.
     */
    private fun type(a: Activity, id: Int, text: String) = a.findViewById<EditText>(id).setText(text)

    /**
     * Every click handler below gets this view as its argument, so each screen used here needs a
     * view with the rootView id.
     */
    private fun root(a: Activity) = a.findViewById<View>(R.id.rootView)

    /** The next activity [from] starts, once it starts one, checked by type. */
    private inline fun <reified T : Activity> started(from: Activity): Intent {
        // nextStartedActivity removes the intent it returns from the shadow's queue, so each call
        // moves one start further. A second started on the same activity therefore expects a
        // second start.
        var intent: Intent? = null
        waitUntil { intent = shadowOf(from).nextStartedActivity; intent != null }
        // Only the class name is compared, so the extras and flags of the intent are left for the
        // caller to check.
        assertEquals(T::class.java.name, intent!!.component!!.className)
        return intent!!
    }

    /**
     * AppTestSupport.launch builds the named activity and takes it through setup, so the returned
     * screen is already created, started and resumed.
     */
    private inline fun <reified T : Activity> opens(from: Activity): T = launch(started<T>(from))

    /**
     * The same landing screen reaches LoginWithMobileActivity both ways. signUp only picks which
     * landing handler runs, and so which mode the mobile screen opens in.
     */
    private fun mobileScreen(signUp: Boolean): LoginWithMobileActivity {
        val landing = Robolectric.buildActivity(LandingScreenActivity::class.java).setup().get()
        if (signUp) landing.goToSignUp(root(landing)) else landing.goToLogin(root(landing))
        return opens(landing)
    }

    /**
     * The e-mail screen is reached only through the mobile screen's emailClicked, so the sign-up
     * or log-in mode chosen at landing carries through both screens.
     */
    private fun emailScreen(signUp: Boolean): LoginWithEmailActivity =
        mobileScreen(signUp).let { it.emailClicked(root(it)); opens(it) }

    /**
     * Submits and returns at once, without waiting. Callers learn the outcome through shows or
     * started on the returned screen.
     */
    private fun emailLogIn(email: String, password: String): LoginWithEmailActivity = emailScreen(false).also {
        type(it, R.id.etEmailId, email)
        type(it, R.id.etPassword, password)
        it.submitClicked(root(it))
    }

    /** The server's user is the one stored: token, user id and the Room row. */
    private fun assertSignedIn() {
        // The token and user id come from separate stores. Comparing both with the cached user
        // proves that all of them were written from the same server response.
        assertEquals(getUser()!!.token, getAccessToken())
        assertEquals(getUser()!!.id, getUserId())
        // The Room row is written off the main thread, so it is polled for rather than read once.
        waitUntil { storedUsers().any { it.id == getUserId() } }
    }

    private fun assertNewUser(intent: Intent) {
        // New accounts are sent to the profile screen in the new-user flow, marked by the From
        // extra. Existing accounts go to the dashboard instead, as
        // changePasswordThenLogInWithTheNewOne shows.
        assertEquals(ProfileActivity::class.java.name, intent.component!!.className)
        assertEquals("newUserFlow", intent.getStringExtra("From"))
        assertSignedIn()
    }

    // Room refuses queries on the main thread; in a transaction, the read waits for the app's pending writes.
    private fun storedUsers() = runBlocking(Dispatchers.IO) {
        val db = AppDb.getAppDataBase(RuntimeEnvironment.getApplication())!!
        // Returns the whole user table. It is empty after log out, as logOutFromDashboardDrawer
        // checks.
        db.withTransaction { db.userDao().getUsersList() }
    }

    /** Hands the intent the sign-in stand-in screen was started with back as its result. */
    private fun signInThroughStandIn(a: Activity, click: (View) -> Unit) {
        click(root(a))
        val started = shadowOf(a).nextStartedActivityForResult
        // The same start is also queued among the plain started activities. Taking it off here
        // keeps a later started<ProfileActivity> from meeting the sign-in intent first.
        shadowOf(a).nextStartedActivity
        // The intent from the start serves both as the request to answer and as the result data.
        // It reaches the screen's onActivityResult with RESULT_OK.
        shadowOf(a).receiveResult(started.intent, Activity.RESULT_OK, started.intent)
    }

    @Test
    fun mobileOtpSignUpWithLoggedCode() {
        val mobile = mobileScreen(true)
        // Ten digits, which the screen accepts. Five are refused in mobileChecksKeepTheScreen.
        type(mobile, R.id.etMobileNumber, "9123456789")
        mobile.submitClicked(root(mobile))
        val otp = opens<ConfirmMobileOTPActivity>(mobile)
        // The mobile screen finishes once the OTP screen starts, so Back does not return to it.
        assertTrue(mobile.isFinishing)
        // The ten typed digits with the 91 country code prefixed. The OTP screen shows this form,
        // and the back end files its codes under it.
        val phone = "+919123456789"
        assertEquals(phone, otp.findViewById<TextView>(R.id.textViewMobileNumber).text.toString())
        // The whole code goes into et1 alone.
        type(otp, R.id.et1, server.lastOtp(phone))
        otp.resendOTP(root(otp))
        // A resend clears the entry field. Waiting for that before typing keeps the new code from
        // being wiped by a late clear.
        waitUntil { otp.findViewById<EditText>(R.id.et1).text.isEmpty() }
        // The code read after the resend is the newest one issued, so the sign-up below goes
        // through with the resent code.
        type(otp, R.id.et1, server.lastOtp(phone))
        otp.submitClicked(root(otp))
        assertNewUser(started<ProfileActivity>(otp))
        assertEquals(phone, getUser()!!.mobileNo)
    }

    @Test
    fun mobileChecksKeepTheScreen() {
        val mobile = mobileScreen(false)
        type(mobile, R.id.etMobileNumber, "98765")
        mobile.submitClicked(root(mobile))
        // The five-digit number is refused on the device: the message shows and no screen is
        // started.
        shows(mobile, mobile.getString(R.string.incorrect_phone_number))
        assertNull(shadowOf(mobile).nextStartedActivity)

        type(mobile, R.id.etMobileNumber, "9876543210")
        mobile.submitClicked(root(mobile))
        val otp = opens<ConfirmMobileOTPActivity>(mobile)
        // Submitting with the OTP field empty gives the enter_valid_otp message.
        otp.submitClicked(root(otp))
        shows(otp, otp.getString(R.string.enter_valid_otp))
        // The issued code plus one, wrapped to six digits, which is never the issued code. For
        // example, 123456 gives 123457 and 999999 gives 000000.
        type(otp, R.id.et1, "%06d".format((server.lastOtp("+919876543210").toInt() + 1) % 1000000))
        otp.submitClicked(root(otp))
        // This text comes from the back end, so the wrong code was sent and refused there.
        shows(otp, "Invalid verification code.")
        assertNull(shadowOf(otp).nextStartedActivity)
        // A refused code leaves no access token behind.
        assertNull(getAccessToken())
        // Later requests go to a closed port, so the resend fails to connect and the screen shows
        // its connection message.
        serverUnreachable()
        otp.resendOTP(root(otp))
        shows(otp, "Please check your internet connection or Try again later")
    }

    @Test
    fun emailSignUpThenLogIn() {
        val signUp = emailScreen(true)
        assertEquals(View.VISIBLE, signUp.findViewById<View>(R.id.etConfirmPassword).visibility)
        type(signUp, R.id.etEmailId, "new.user@example.com")
        type(signUp, R.id.etPassword, "secret12")
        type(signUp, R.id.etConfirmPassword, "secret13")
        signUp.submitClicked(root(signUp))
        // The mismatch is caught before sign-up, and the screen stays open for another try.
        shows(signUp, "Confirm Password not same as password, please check again")
        type(signUp, R.id.etConfirmPassword, "secret12")
        signUp.submitClicked(root(signUp))
        assertNewUser(started<ProfileActivity>(signUp))
        val id = getUserId()

        val wrong = emailLogIn("new.user@example.com", "secret13")
        assertEquals(View.GONE, wrong.findViewById<View>(R.id.etConfirmPassword).visibility)
        shows(wrong, "Incorrect email or password.")
        assertNull(shadowOf(wrong).nextStartedActivity)
        val login = emailLogIn("new.user@example.com", "secret12")
        // A log-in right after sign-up is still treated as a new user: it opens the profile in the
        // new-user flow with the same user id as before.
        assertNewUser(started<ProfileActivity>(login))
        assertEquals(id, getUserId())

        val empty = emailLogIn("", "secret12")
        // An empty e-mail gives the enter_email message even though the password is filled.
        shows(empty, empty.getString(R.string.enter_email))
    }

    @Test
    fun facebookSignInThroughStandIn() {
        val mobile = mobileScreen(true)
        signInThroughStandIn(mobile, mobile::facebookClicked)
        val profile = started<ProfileActivity>(mobile)
        assertNewUser(profile)
        assertEquals(LoginManager.STANDIN_EMAIL, profile.getStringExtra("facebookEmail"))
        assertEquals("FACEBOOK", getUser()!!.signupVia)
    }

    @Test
    fun googleSignInThroughStandIn() {
        val email = emailScreen(false)
        signInThroughStandIn(email, email::googleClicked)
        val profile = started<ProfileActivity>(email)
        assertNewUser(profile)
        // The Google account's name travels in the extra named facebookName, the same key the
        // Facebook path uses.
        assertEquals(GoogleSignIn.STANDIN_NAME, profile.getStringExtra("facebookName"))
        assertEquals("GOOGLE", getUser()!!.signupVia)
    }

    @Test
    fun forgotPasswordForKnownEmail() {
        val email = emailScreen(false)
        email.forgotPassword(root(email))
        val forgot = opens<ForgotPasswordActivity>(email)
        // An address the back end does not know gets its error message, and the screen stays open.
        type(forgot, R.id.etEmailId, "nobody@example.com")
        forgot.submitClicked(root(forgot))
        shows(forgot, "No account is registered with this email address.")
        // The back end's seeded account, which changePasswordThenLogInWithTheNewOne also logs in
        // to with demo1234.
        type(forgot, R.id.etEmailId, "demo@example.com")
        forgot.submitClicked(root(forgot))
        shows(forgot, "Password change email has been sent.")
        // On success the screen shows the confirmation and finishes.
        assertTrue(forgot.isFinishing)
    }

    @Test
    fun changePasswordThenLogInWithTheNewOne() {
        // An existing account's log-in goes to the dashboard rather than to the profile.
        started<DashboardActivity>(emailLogIn("demo@example.com", "demo1234"))
        assertSignedIn()
        // The From value dashBoard opens the profile for an existing user.
        val profile = launch<ProfileActivity>(Intent(RuntimeEnvironment.getApplication(),
            ProfileActivity::class.java).putExtra("From", "dashBoard"))
        // The settings row becomes visible only once the profile has loaded, so the test waits for
        // it before using it.
        waitUntil { profile.findViewById<View>(R.id.llSettings).visibility == View.VISIBLE }
        profile.goToChangePassword(profile.findViewById(R.id.llSettings))
        val change = opens<ChangePasswordActivity>(profile)
        type(change, R.id.etPassword, "wrong-old")
        type(change, R.id.etNewPassword, "fresh5678")
        change.submitClicked(root(change))
        // The back end checks the old password and refuses a wrong one with this message.
        shows(change, "The old password is incorrect.")
        type(change, R.id.etPassword, "demo1234")
        change.submitClicked(root(change))
        shows(change, change.getString(R.string.password_updated_successfully))
        // On success the screen shows the confirmation and finishes.
        assertTrue(change.isFinishing)

        // The old password is refused afterwards and the new one is accepted, so the change was
        // stored on the back end and not just on the device.
        shows(emailLogIn("demo@example.com", "demo1234"), "Incorrect email or password.")
        started<DashboardActivity>(emailLogIn("demo@example.com", "fresh5678"))
        assertSignedIn()
    }

    @Test
    fun logOutFromDashboardDrawer() {
        val email = emailScreen(false)
        signInThroughStandIn(email, email::googleClicked)
        assertNewUser(started<ProfileActivity>(email))
        // Puts in place the state that log out must clear: a Facebook token and downloaded site
        // audio under the app's documents folder. The device token is kept so the test can check
        // it survives.
        AccessToken.setCurrentAccessToken(AccessToken("fb-token", LoginManager.STANDIN_ID, setOf()))
        setDeviceToken("device-1")
        val docs = email.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)!!
        File(docs, "Sites/lalbagh").apply { mkdirs() }.resolve("poi.mp3").writeText("audio")

        val dashboard = launch<DashboardActivity>(Intent(email, DashboardActivity::class.java))
        // Log out asks for confirmation first. The positive button of the latest dialog runs the
        // log out.
        dashboard.findViewById<View>(R.id.llLogout).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        var landing: Intent? = null
        // Intents started before the landing screen are skipped, since each poll takes the next
        // one off the queue.
        waitUntil {
            landing = shadowOf(dashboard).nextStartedActivity
            landing?.component?.className == LandingScreenActivity::class.java.name
        }
        // The landing intent carries exactly these two flags, which clear the back stack.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, landing!!.flags)
        assertTrue(dashboard.isFinishing)
        assertNull(getAccessToken())
        assertNull(getUserId())
        // Log out keeps the device token while removing the access token, user id, stored users,
        // Google account and Facebook token.
        assertEquals("device-1", getDeviceToken())
        assertTrue(storedUsers().isEmpty())
        assertNull(GoogleSignIn.getLastSignedInAccount(dashboard))
        assertNull(AccessToken.getCurrentAccessToken())
        // The whole documents folder is removed, not only the Sites folder written above.
        assertFalse(docs.exists())
    }
}
