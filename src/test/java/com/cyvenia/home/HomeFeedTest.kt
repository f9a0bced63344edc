/*
 * Drives the dashboard's home feed under Robolectric and checks what its lists show. Each test
 * builds a DashboardActivity and waits with waitForFeed until the trending list, the pager and the
 * popular-destinations list are all filled. It then reads the trending RecyclerView through its
 * bound tiles. The tabs helper clicks the States and then the Cities tab on that same
 * RecyclerView, so it must start with the Sites tab showing, and it leaves Cities selected. Tests
 * change what the device reports (a guest token, no network after goOffline, location permission
 * with GPS on or off) and compare the order or emptiness of the lists. The last test does the same
 * for the list screen that View all opens from each tab.
 */
package com.cyvenia.home

import android.Manifest
import android.content.Context
import android.location.LocationManager
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.cyvenia.AppTestSupport
import com.cyvenia.R
import com.cyvenia.view.ui.cities.CitiesListActivity
import com.cyvenia.view.ui.dashboard.DashboardActivity
import com.cyvenia.view.ui.sites.SitesListActivity
import com.cyvenia.view.ui.states.StatesListActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Home feed (job 11) and the view-all lists (job 12), online and from the Room cache offline. */
@RunWith(RobolectricTestRunner::class)
class HomeFeedTest : AppTestSupport() {

    /**
     * Runs the full create, start and resume lifecycle and keeps only the activity. Tests that
     * must destroy the screen later build their own controller instead.
     */
    private fun dashboard(): DashboardActivity = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()

    /**
     * The one list that all three tabs fill. It is looked up again after every tab click and never
     * held.
     */
    private fun trending(a: DashboardActivity) = a.findViewById<RecyclerView>(R.id.rvTrendingPlaces)

    /** Sites, states and cities tabs, as shown. */
    private fun tabs(a: DashboardActivity): List<List<String>> {
        // Read before any tab click, so this is the Sites order as the screen first shows it. The
        // caller must not have changed tab before calling.
        val sites = trending(a).names()
        a.findViewById<View>(R.id.llStates).performClick()
        // States and cities are sorted before comparing, so only which names appear is checked.
        // Sites keep their shown order, because that order is what the location tests are about.
        val states = trending(a).names().sorted()
        a.findViewById<View>(R.id.llCities).performClick()
        return listOf(sites, states, trending(a).names().sorted())
    }

    @Test
    fun homeTabsFromServerThenFromRoomOffline() {
        // A guest token is stored first, so the feed's authenticated requests are accepted rather
        // than refused with 401 as in BackendTest.
        guest()
        val online = dashboard()
        // All three lists are awaited before the tabs are read, so a late load cannot refill the
        // list in the middle of reading it.
        waitForFeed(online)
        val shown = tabs(online)
        // no location permission: trending sites by name
        assertEquals(listOf("Amber Fort", "Bangalore Palace", "Hawa Mahal", "Lalbagh Botanical Garden", "Mysore Palace"), shown[0])
        assertEquals(listOf("Karnataka", "Kerala", "Rajasthan"), shown[1])
        assertEquals(listOf("Bengaluru", "Jaipur", "Kochi", "Mysuru"), shown[2])
        waitForFeed(dashboard()) // a second visit must not store the slider twice
        Thread.sleep(300) // cache writes run on IO

        // From here the connectivity manager reports no network. The next screen can only show
        // what the two online visits cached.
        goOffline()
        val offline = dashboard()
        waitForFeed(offline)
        // The whole offline result must equal the online one, including the five sites' order, not
        // only the same names.
        assertEquals(shown, tabs(offline))
    }

    /**
     * A getter, so each use fetches the service from the current test's application.
     */
    private val locations get() = RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE) as LocationManager

    @Test
    fun offlineWithAnEmptyCacheShowsTheConnectionMessage() {
        // No online visit comes first in this test, so the offline cache has nothing to show.
        goOffline()
        val offline = dashboard()
        // The snackbar's text view is found by Material's own id. The wait ends only when that
        // text equals the internet-connection string.
        waitUntil { offline.findViewById<android.widget.TextView>(com.google.android.material.R.id.snackbar_text)?.text == offline.getString(R.string.internet_connection) }
        // With no sites loaded, the Sites tab and a location fix show an empty row.
        offline.findViewById<View>(R.id.llSites).performClick()
        assertEquals(0, trending(offline).adapter!!.itemCount)
        // Permission and GPS are switched on only after the first Sites click, so the second click
        // takes the location branch with nothing to sort.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        offline.findViewById<View>(R.id.llSites).performClick()
        fix(26.92, 75.82)
        // Even after a fix arrives, an empty cache still gives zero rows.
        assertEquals(0, trending(offline).adapter!!.itemCount)
    }

    @Test
    fun trendingSitesByDistanceWithLocation() {
        guest()
        // Permission and an enabled GPS provider are set before the screen is built, so its first
        // load can already ask for a location.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // The controller is kept so that the screen can be paused, stopped and destroyed at the
        // end.
        val screen = Robolectric.buildActivity(DashboardActivity::class.java).setup()
        val a = screen.get()
        // Only the popular list is awaited before the fix is sent. The full feed, trending
        // included, is awaited after the fix.
        waitUntil(30) { a.findViewById<RecyclerView>(R.id.rvPopularDestinations).adapter?.itemCount == 5 }
        fix(26.92, 75.82)
        waitForFeed(a)
        // Hawa Mahal comes first here, while the other tests show name order. So after the fix the
        // list follows distance from it, not names.
        assertEquals(listOf("Hawa Mahal", "Amber Fort", "Bangalore Palace", "Lalbagh Botanical Garden", "Mysore Palace"), trending(a).names())
        // A fix asked for by the Sites tab is dropped once the screen is gone.
        a.findViewById<View>(R.id.llSites).performClick()
        screen.pause().stop().destroy()
        // This fix arrives after destroy. The test has no assertion after it, so it passes as long
        // as handling the late fix throws nothing.
        fix(12.95, 77.58)
    }

    @Test
    fun withLocationOffTrendingSitesByName() {
        guest()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // Both providers are off, so even with permission granted there is no fix to sort by.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false)
        val a = dashboard()
        waitForFeed(a)
        val byName = listOf("Amber Fort", "Bangalore Palace", "Hawa Mahal", "Lalbagh Botanical Garden", "Mysore Palace")
        assertEquals(byName, trending(a).names())
        // Switching to States and back to Sites reloads the Sites tab, and it must still come back
        // in name order.
        a.findViewById<View>(R.id.llStates).performClick()
        a.findViewById<View>(R.id.llSites).performClick()
        assertEquals(byName, trending(a).names())
    }

    @Test
    fun viewAllOpensTheSelectedTabsList() {
        guest()
        val a = dashboard()
        waitForFeed(a)
        // The counts 5, 3 and 4 are all different, so each count also serves as the key that picks
        // the expected list screen on the assert below.
        for ((tab, count) in listOf(R.id.llSites to 5, R.id.llStates to 3, R.id.llCities to 4)) {
            a.findViewById<View>(tab).performClick()
            a.findViewById<View>(R.id.tvViewAll).performClick()
            val list = next<android.app.Activity>(a)
            assertEquals(mapOf(5 to SitesListActivity::class, 3 to StatesListActivity::class, 4 to CitiesListActivity::class)[count], list::class)
            // The list screen loads its own rows. The wait checks that its rvList reaches the same
            // count as the home tab it came from.
            waitUntil(30) { list.findViewById<RecyclerView>(R.id.rvList).adapter?.itemCount == count }
        }
    }
}
