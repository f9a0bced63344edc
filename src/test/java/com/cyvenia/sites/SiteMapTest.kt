/*
 * Drives the site tour map screen under Robolectric. Each test opens a site's detail, taps the
 * start-tour button and builds SiteMapActivity from the intent that tap started. It then checks
 * the markers, the player, location-driven auto play, audio download and the purchase prompt. A
 * media player create listener collects every ShadowMediaPlayer the screen builds, so playing()
 * reads the newest one once it has started. The controller field keeps the latest map's
 * ActivityController so a test can drive its lifecycle afterwards.
 */
package com.cyvenia.sites

import android.Manifest
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.cyvenia.AppTestSupport
import com.cyvenia.R
import com.cyvenia.db.AppDb
import com.cyvenia.home.goOffline
import com.cyvenia.home.waitForFeed
import com.cyvenia.util.FileUtils
import com.cyvenia.view.Constants
import com.cyvenia.view.ui.dashboard.DashboardActivity
import com.cyvenia.view.ui.sites.GalleryViewActivity
import com.cyvenia.view.ui.sites.SiteMapActivity
import com.google.android.gms.maps.model.Marker
import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.io.File

/** Jobs 18 (site tour map) and 19 (download a site's audio). */
@RunWith(RobolectricTestRunner::class)
class SiteMapTest : AppTestSupport() {
    /**
     * Filled in creation order by the listener set in setUp, so last() is the newest player; an
     * empty list shows that no audio was set up.
     */
    private val players = ArrayList<ShadowMediaPlayer>()
    /**
     * Assigned only by openMap and replaced on each call, so after a map is reopened it drives the
     * second activity; reading it before any openMap throws.
     */
    private lateinit var controller: ActivityController<SiteMapActivity>

    @Before
    fun setUp() {
        signIn()
        // Registered before any activity is built, so the map's first player is captured too.
        ShadowMediaPlayer.setCreateListener { _, shadow -> players.add(shadow) }
    }

    /** Opens the site's detail, starts its tour and waits for every marker. */
    private fun openMap(id: String): SiteMapActivity {
        val detail = openDetail(id)
        detail.findViewById<View>(R.id.btnStartTour).performClick()
        // The tap only records the intent it started; the map is built and set up from that
        // intent, so it gets the same extras as in the app.
        controller = Robolectric.buildActivity(SiteMapActivity::class.java, shadowOf(detail).nextStartedActivity).setup()
        val map = controller.get()
        // Both counts are checked because a full POI list alone does not show that the markers
        // were added; every site used here has three POIs.
        waitUntil { map.poisList.size == 3 && map.markerArrayList.size == 3 }
        return map
    }

    /**
     * Finds a marker by its snippet, the POI index as text, not by list position; first throws if
     * no marker carries that index.
     */
    private fun SiteMapActivity.marker(index: Int): Marker = markerArrayList.first { it.snippet == index.toString() }

    /**
     * The track title in the player view names the POI currently selected.
     */
    private fun SiteMapActivity.title() =
        findViewById<View>(R.id.playerView).findViewById<TextView>(R.id.tvTrackTitle).text.toString()

    /** The audio last handed to the player, once it plays. */
    private fun playing(): DataSource {
        // players.last() throws on an empty list, so call this only when a player should already
        // exist.
        waitUntil { players.last().state == ShadowMediaPlayer.State.STARTED }
        return players.last().dataSource
    }

    @Test
    fun mapShowsOneMarkerPerPoiAndATapPlaysIt() {
        val map = openMap("bangalore-palace")
        // Marker indices map in order to titles; for example, marker(1) is Durbar Hall.
        assertEquals(listOf("Main Gate", "Durbar Hall", "Palace Gardens"), (0..2).map { map.marker(it).title })
        // single() requires exactly one polyline, and its 3 points give one vertex per POI.
        assertEquals(3, map.mMap!!.polylines.single().points.size)

        // True means the map's marker listener consumed the click.
        assertTrue(map.mMap!!.performMarkerClick(map.marker(1)))
        assertEquals("Durbar Hall", map.title())
        // Audio is named site plus index + 1: marker 1 plays bangalore-palace-2.wav from the test
        // server.
        assertEquals(DataSource.toDataSource(server.baseUrl() + "audio/bangalore-palace-2.wav"), playing())
        // currentPosition is zero-based, matching the marker index.
        assertEquals(1, map.currentPosition)

        // A list entry opens its details; an image there opens the gallery.
        val poiList = map.findViewById<RecyclerView>(R.id.rvPOIs)
        assertEquals(3, poiList.adapter!!.itemCount)
        // The third row, index 2, is Palace Gardens.
        poiList.getChildAt(2).performClick()
        val sheet = ShadowDialog.getLatestDialog() as BottomSheetDialog
        assertEquals("Palace Gardens", sheet.findViewById<TextView>(R.id.tvPoiDetailsName)!!.text.toString())
        val images = sheet.findViewById<RecyclerView>(R.id.rvPoiDetailsImages)!!
        // The sheet's list only creates rows after measure and layout; without them getChildAt(0)
        // would be null.
        images.measure(0, 0); images.layout(0, 0, 1000, 300)
        images.getChildAt(0).performClick()
        val gallery = shadowOf(map).nextStartedActivity
        assertEquals(GalleryViewActivity::class.java.name, gallery.component!!.className)
        // The gallery gets the images of POI 3, the row tapped, and opens at position 0, the image
        // tapped.
        assertTrue(gallery.getStringExtra("poiImages")!!.contains("poi-bangalore-palace-3-card-1"))
        assertEquals("Bangalore Palace", gallery.getStringExtra("siteName"))
        assertEquals(0, gallery.getIntExtra("position", -1))
        sheet.findViewById<View>(R.id.ivPoiDetailsClose)!!.performClick()
        assertFalse(sheet.isShowing)
    }

    @Test
    fun nextAndPreviousMoveTheCurrentPoi() {
        val map = openMap("lalbagh")
        val player = map.findViewById<View>(R.id.playerView)
        player.findViewById<View>(R.id.nextTrack).performClick()
        // The position starts at -1 (see the auto-mode test), so the first next gives 0 and the
        // second gives 1.
        assertEquals(0, map.currentPosition)
        player.findViewById<View>(R.id.nextTrack).performClick()
        assertEquals(1, map.currentPosition)
        assertEquals("Lalbagh Rock", map.title())
        assertEquals(DataSource.toDataSource(server.baseUrl() + "audio/lalbagh-2.wav"), playing())
        player.findViewById<View>(R.id.previousTrack).performClick()
        // Two taps from 1 end at 0, not -1: previous does not go below the first POI.
        player.findViewById<View>(R.id.previousTrack).performClick()
        assertEquals(0, map.currentPosition)
        assertEquals("Glass House", map.title())
    }

    @Test
    fun autoModePlaysThePoiWhoseRadiusHoldsTheLocation() {
        val map = openMap("lalbagh")
        val app = RuntimeEnvironment.getApplication()
        // Recounts on each call, so the same check works before and after the activity is
        // destroyed.
        val registered = { shadowOf(app).registeredReceivers.count { it.intentFilter.hasAction(Constants.BROADCAST_LOCATION_CHANGE) } }
        assertEquals(1, registered())
        // Permission and an enabled GPS provider are set before startLocationHits so location
        // requests can succeed.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val locations = shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        map.startLocationHits()
        // Auto mode on: from here the simulated location, not a tap, picks the POI.
        map.findViewById<SwitchCompat>(R.id.switchMapMode).isChecked = true
        fun moveTo(lat: Double, lng: Double) {
            locations.simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = lat; longitude = lng })
            // Runs the posted location update and broadcast before the assertions read the result.
            shadowOf(Looper.getMainLooper()).idle()
        }
        moveTo(12.9490, 77.5860) // outside every POI's radius
        // -1 means no current POI, and no player has been created yet.
        assertEquals(-1, map.currentPosition)
        assertTrue(players.isEmpty())
        moveTo(12.9498, 77.5883) // inside Lalbagh Lake's 100 m
        // Index 2 is Lalbagh Lake, so index + 1 gives lalbagh-3.wav.
        assertEquals(2, map.currentPosition)
        assertEquals(DataSource.toDataSource(server.baseUrl() + "audio/lalbagh-3.wav"), playing())
        assertTrue(map.poisList[2].autoPlayed)

        // Destroying the map must unregister its location receiver and release its last player
        // (END state).
        controller.pause().stop().destroy()
        assertEquals(0, registered())
        assertEquals(ShadowMediaPlayer.State.END, players.last().state)
    }

    @Test
    fun downloadUnzipsTheSiteAndPoisPlayFromTheFiles() {
        // The home feed caches the site's row, where the download is marked.
        waitForFeed(launch<DashboardActivity>(Intent(RuntimeEnvironment.getApplication(), DashboardActivity::class.java)))
        val map = openMap("lalbagh")
        val download = map.findViewById<View>(R.id.btnDownload)
        assertEquals(View.VISIBLE, download.visibility)
        download.performClick()
        // Uses a longer limit than the default, since the button hides only once the download has
        // finished.
        waitUntil(30) { download.visibility == View.GONE }
        // POI 0's audio, lalbagh-1.wav, must exist in the site's data folder and be non-empty.
        val audio = File(FileUtils.getDataDir(map, "lalbagh"), "lalbagh-1.wav")
        assertTrue(audio.length() > 0)
        map.mMap!!.performMarkerClick(map.marker(0))
        // Once downloaded, the POI plays from the local file URI instead of the server URL.
        assertEquals(DataSource.toDataSource(Uri.fromFile(audio).toString()), playing())

        // In the background the site's folder goes; its zip stays and is unzipped again.
        toBackgroundAndBack()
        assertFalse(audio.exists())
        val reopened = openMap("lalbagh")
        // Reopening the map unpacks the kept zip again.
        waitUntil(30) { audio.exists() }
        assertEquals(View.GONE, reopened.findViewById<View>(R.id.btnDownload).visibility)
        reopened.mMap!!.performMarkerClick(reopened.marker(0))
        assertEquals(DataSource.toDataSource(Uri.fromFile(audio).toString()), playing())

        // With the zip gone too, the open map offers the download again.
        FileUtils.getDataDir(map).deleteRecursively()
        toBackgroundAndBack()
        // Pausing and resuming the open map makes it check the files again and show the download
        // button.
        controller.pause().resume()
        assertEquals(View.VISIBLE, reopened.findViewById<View>(R.id.btnDownload).visibility)
    }

    @Test
    fun offlineASiteWithNoStoredPoisAsksForAConnection() {
        waitForFeed(launch<DashboardActivity>(Intent(RuntimeEnvironment.getApplication(), DashboardActivity::class.java)))
        val detail = openDetail("lalbagh")
        val sites = AppDb.getAppDataBase(detail)!!.sitesDao()
        // Runs the query on the IO dispatcher and blocks until it returns; each call reads the
        // current row.
        val stored = { runBlocking(Dispatchers.IO) { sites.getSite("lalbagh") }.firstOrNull() }
        waitUntil { stored()?.details?.id == "lalbagh" } // the detail screen's own write is done
        // Clearing the stored POIs leaves the map nothing to show offline.
        runBlocking(Dispatchers.IO) { sites.updateSite(stored()!!.copy(pois = emptyList())) }
        // Going offline only after the update, so the map can neither use stored POIs nor fetch
        // them.
        goOffline()
        detail.findViewById<View>(R.id.btnStartTour).performClick()
        val map = next<SiteMapActivity>(detail)
        waitUntil { snackText(map) == map.getString(R.string.internet_connection) }
    }

    /** The process lifecycle stops, as when the screen turns off, and starts again. */
    private fun toBackgroundAndBack() {
        // The cast lets the test set the process state directly.
        val process = ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry
        // Starting from RESUMED makes the drop to CREATED dispatch pause and stop, and the return
        // dispatch start and resume.
        process.currentState = Lifecycle.State.RESUMED
        process.currentState = Lifecycle.State.CREATED
        process.currentState = Lifecycle.State.RESUMED
    }

    @Test
    fun aPaidSiteAsksForPurchaseAfterItsFreeAudio() {
        val map = openMap("mysore-palace")
        map.mMap!!.performMarkerClick(map.marker(0))
        // Marker 0 is the free audio and plays at once.
        playing()
        assertEquals(1, players.size)
        map.mMap!!.performMarkerClick(map.marker(1))
        // Marker 1 shows a purchase prompt instead of playing, so the player count stays at 1.
        val prompt = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(1, players.size)
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The purchase is not completed here, and the map reports that in a snackbar.
        waitUntil { snackText(map) == map.getString(R.string.site_purchase_not_completed) }
        map.findViewById<View>(R.id.btnDownload).performClick()
        // Download on an unpurchased site opens its own new AlertDialog, not the earlier prompt.
        assertTrue(ShadowDialog.getLatestDialog() !== prompt && ShadowDialog.getLatestDialog() is AlertDialog)
        assertFalse(map.siteDetails!!.inAppPurchase.isPurchased)
    }
}
