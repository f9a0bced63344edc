/*
 * Covers site search and the site detail screen, including buying a site. signIn logs in through
 * LoginViewModel and waits for the stored user id. openDetail launches SiteDetailActivity for an
 * id and waits for its name. snackText reads a snackbar from the window. The search helper opens
 * SearchActivity either directly or from a dashboard's search menu item, then submits the text
 * with the keyboard's search action. It waits until every adapter row is laid out as a child, so
 * tests can read and click children directly. Purchase tests steer the store through
 * StoreStandIn.testReceipt, which the @After method clears so one test's receipt cannot reach the
 * next.
 */
package com.cyvenia.sites

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.cyvenia.AppTestSupport
import com.cyvenia.R
import com.cyvenia.home.waitForFeed
import com.cyvenia.model.dataObjectModels.Details
import com.cyvenia.util.getUserId
import com.cyvenia.view.ui.auth.LandingScreenActivity
import com.cyvenia.view.ui.dashboard.DashboardActivity
import com.cyvenia.view.ui.sites.SearchActivity
import com.cyvenia.view.ui.sites.SiteDetailActivity
import com.cyvenia.view.ui.sites.SiteMapActivity
import com.cyvenia.viewModel.LandingScreenViewModel
import com.cyvenia.viewModel.LoginViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import stubs.store.StoreStandIn

/** Signs the demo account in through the app's own log-in; any audio then plays as a 10-minute track. */
internal fun AppTestSupport.signIn() {
    // The application serves as the view model's context. The stored user id becoming non-null
    // marks the log-in as done.
    LoginViewModel(RuntimeEnvironment.getApplication()).login("demo@example.com", "demo1234", RuntimeEnvironment.getApplication())
    waitUntil { getUserId() != null }
    ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(600000, 0) }
}

internal fun AppTestSupport.openDetail(id: String): SiteDetailActivity {
    val detail = launch<SiteDetailActivity>(Intent(RuntimeEnvironment.getApplication(), SiteDetailActivity::class.java).putExtra("id", id))
    // The site name is filled only once the detail has loaded, so the caller gets a filled screen.
    waitUntil { detail.findViewById<TextView>(R.id.tvSiteName).text.isNotEmpty() }
    return detail
}

/**
 * Looks through the whole window, so it finds the snackbar wherever it is attached. It returns
 * null when none is shown.
 */
internal fun snackText(a: Activity): String? =
    a.window.decorView.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text?.toString()

/** Jobs 16 (search sites) and 17 (site detail, buy). */
@RunWith(RobolectricTestRunner::class)
class SiteDetailSearchTest : AppTestSupport() {

    // testReceipt is shared across tests, so it is reset after each one.
    @After
    fun noReceipt() { StoreStandIn.testReceipt = null }

    private fun search(text: String, from: DashboardActivity? = null): RecyclerView {
        val search = if (from == null) Robolectric.buildActivity(SearchActivity::class.java).setup().get()
            else { shadowOf(from).clickMenuItem(R.id.action_search); next<SearchActivity>(from) }
        search.findViewById<EditText>(R.id.etSearch).setText(text)
        // The keyboard's search action triggers the search, so setting the text alone sends no
        // request.
        search.findViewById<EditText>(R.id.etSearch).onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val list = search.findViewById<RecyclerView>(R.id.rvList)
        // Rows are read through getChildAt, not bound by hand, so the wait lasts until every
        // adapter item is laid out as a child.
        waitUntil { list.adapter != null && list.childCount == list.adapter!!.itemCount }
        return list
    }

    @Test
    fun searchShowsMatchesAndARowOpensTheSite() {
        signIn()
        // The Dashboard gets a location fix and hands it to the search it opens.
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val locations = shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        val dashboard = launch<DashboardActivity>(Intent(app, DashboardActivity::class.java))
        waitUntil {
            // The location is sent again on each poll, so the wait ends only after the dashboard
            // has stored one.
            locations.simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = 12.95; longitude = 77.58 })
            dashboard.currentLatitude == 12.95
        }
        waitForFeed(dashboard)
        val list = search("palace", dashboard)
        // The server log shows the dashboard's coordinates and the query text went into the search
        // request.
        assertTrue(server.log().any { it.contains("site/search?lat=12.95&long=77.58&text=palace") })
        val names = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.tvName).text.toString() }
        // Compared as a set, since the order of matches is not checked.
        assertEquals(setOf("Bangalore Palace", "Mysore Palace", "Hawa Mahal"), names.toSet())
        val search = list.context as SearchActivity
        // Playing a row's audio must show the search screen's player.
        list.getChildAt(0).findViewById<View>(R.id.ivPlayAudio).performClick()
        assertEquals(View.VISIBLE, search.findViewById<View>(R.id.playerView).visibility)
        list.getChildAt(0).performClick()
        val detail = next<SiteDetailActivity>(search)
        // The detail screen opened from the first row must show that row's name.
        waitUntil { detail.findViewById<TextView>(R.id.tvSiteName).text.toString() == names[0] }
    }

    @Test
    fun guestTappingAResultGetsTheLogInPrompt() {
        LandingScreenViewModel().getGuestToken()
        waitUntil { com.cyvenia.util.getAccessToken() != null }
        val list = search("lalbagh")
        // This query matches exactly one site.
        assertEquals(1, list.childCount)
        list.getChildAt(0).performClick()
        val prompt = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(list.context.getString(R.string.login_or_register_to_tour),
            prompt.findViewById<TextView>(android.R.id.message)!!.text.toString())
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The looper is run so the positive button's handling finishes before the started activity
        // is checked.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(LandingScreenActivity::class.java.name,
            shadowOf(list.context as Activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun detailShowsSiteAndRulesAndStartsTheTour() {
        signIn()
        val detail = openDetail("bangalore-palace")
        assertEquals("Bangalore Palace", detail.findViewById<TextView>(R.id.tvSiteName).text.toString())
        // Only part of the timings text is checked.
        assertTrue(detail.findViewById<TextView>(R.id.tvSiteTimings).text.contains("17:30"))
        assertEquals(2, detail.findViewById<RecyclerView>(R.id.rvRules).adapter!!.itemCount)
        detail.findViewById<View>(R.id.btnStartTour).performClick()
        val started = shadowOf(detail).nextStartedActivity
        assertEquals(SiteMapActivity::class.java.name, started.component!!.className)
        assertEquals("bangalore-palace", (started.getSerializableExtra("site") as Details).id)
        // The default is true, so the assert also fails if the autoMode extra is missing.
        assertFalse(started.getBooleanExtra("autoMode", true))
        // For lalbagh the buy button is hidden, unlike the paid site in the next test.
        assertEquals(View.GONE, openDetail("lalbagh").findViewById<View>(R.id.btnBuySite).visibility)
    }

    @Test
    fun buyingAPaidSiteEndsUnpaid() {
        signIn()
        val detail = openDetail("mysore-palace")
        val buy = detail.findViewById<View>(R.id.btnBuySite)
        buy.performClick()
        waitUntil { snackText(detail) == detail.getString(R.string.site_purchase_not_completed) }
        // With no receipt the purchase ends unpaid and nothing is sent to the server for checking.
        assertTrue(server.log().none { it.contains("receipt check") })

        // With a receipt set, the server checks it for this site's product and reports no payment,
        // and the buy button stays visible.
        StoreStandIn.testReceipt = "test-receipt"
        buy.performClick()
        waitUntil { snackText(detail) == "The store reports no payment for this purchase." }
        assertTrue(server.log().any { it.contains("receipt check") && it.contains("site_mysore_palace") })
        assertEquals(View.VISIBLE, buy.visibility)
    }
}
