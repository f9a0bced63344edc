/*
 * Tests three things DashboardActivity does besides its feed: a nearby-site look-up when a
 * location fix arrives, a build-version check that can ask the user to upgrade, and removal of
 * downloaded site files when the process goes to the background. The @Before method signs in and
 * grants location permission for every test. The dashboard helper waits until the server log shows
 * the build request and then runs the main looper, so later steps see the check's answer. Look-ups
 * are counted from the server log. Dialogs are told apart by content: the nearby one holds a
 * tvSiteName view, and the upgrade one is a MaterialDialog.
 */
package com.cyvenia.prompts

import android.Manifest
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ProcessLifecycleOwner
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.cyvenia.AppTestSupport
import com.cyvenia.R
import com.cyvenia.model.dataObjectModels.Details
import com.cyvenia.model.request.EmailSignInUpRequest
import com.cyvenia.network.retrofit.AuthAPI
import com.cyvenia.network.retrofit.SiteAPI
import com.cyvenia.util.setAccessToken
import com.cyvenia.util.setProfileComplete
import com.cyvenia.util.setUser
import com.cyvenia.util.setUserId
import com.cyvenia.view.ui.dashboard.DashboardActivity
import com.cyvenia.view.ui.sites.SiteMapActivity
import com.rocket.repcard.network.RequestControllerKtx
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/** Jobs 20, 21, 25: the nearby-site prompt, the upgrade prompt, the background clean-up. */
@RunWith(RobolectricTestRunner::class)
class PromptsTest : AppTestSupport() {
    private val app: Application get() = RuntimeEnvironment.getApplication()

    @Before
    fun signedInWithLocation() {
        val user = RequestControllerKtx.create(AuthAPI::class.java)
            .emailSignInUp(EmailSignInUpRequest("demo@example.com", "demo1234")).blockingFirst().user!!
        setAccessToken(user.token); setUserId(user.id); setUser(user); setProfileComplete(user.isProfileComplete)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
    }

    /** Lets a sent request's answer reach the screen. */
    private fun settle() = repeat(10) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }

    /**
     * Counts every logged request that contains the proximate-site call.
     */
    private fun lookUps() = server.log().count { it.contains("findProximateSite") }

    /**
     * Only a dialog still showing with a tvSiteName view counts, so dismissed nearby prompts and
     * the upgrade dialog are skipped.
     */
    private fun nearbyDialogText(): String? =
        ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<TextView>(R.id.tvSiteName) != null }
            ?.findViewById<TextView>(R.id.tvSiteName)?.text?.toString()

    private fun upgradeDialog(): MaterialDialog? =
        ShadowDialog.getShownDialogs().filterIsInstance<MaterialDialog>().lastOrNull { it.isShowing }

    private fun dashboard(): DashboardActivity {
        val dashboard = launch<DashboardActivity>(Intent(app, DashboardActivity::class.java))
        // Waiting for the build request and then settling lets the version check answer first, so
        // an upgrade dialog cannot appear during a later step.
        waitUntil { server.log().any { it.contains("buildInformation") } }
        settle()
        return dashboard
    }

    @Test
    fun fixInsideSiteRadiusOffersTourInAutoMode() {
        val dashboard = dashboard()
        // With the server's default build, no upgrade prompt is shown.
        assertNull(upgradeDialog())
        fix(12.9507, 77.5848)
        waitUntil { nearbyDialogText() != null }
        assertEquals("You are near Lalbagh Botanical Garden", nearbyDialogText())
        // Tapping start tour must open the site map in auto mode for the site that was found.
        ShadowDialog.getLatestDialog().findViewById<ImageView>(R.id.ivStartTour).performClick()
        val tour = shadowOf(dashboard).nextStartedActivity
        assertEquals(SiteMapActivity::class.java.name, tour.component!!.className)
        assertTrue(tour.getBooleanExtra("autoMode", false))
        assertEquals("lalbagh", (tour.getSerializableExtra("site") as Details).aboutSite.id)
    }

    @Test
    fun noLookUpOnTheMapAndNoneAfterAFixOutsideEverySite() {
        dashboard()
        // The site is fetched directly, so the map screen can be built with it without going
        // through the prompt.
        val site = RequestControllerKtx.createWithAuth(SiteAPI::class.java).findProximateSite(12.9507, 77.5848).blockingFirst().sites
        val map = Robolectric.buildActivity(SiteMapActivity::class.java,
            Intent(app, SiteMapActivity::class.java).putExtra("site", site).putExtra("autoMode", true)).setup()
        // The baseline is taken once the map is set up, so only look-ups caused by the fixes below
        // are counted.
        val before = lookUps()
        fix(12.9507, 77.5848)
        map.pause()
        fix(13.5, 78.5)
        // Across the three fixes exactly one look-up is logged. It is awaited only after the map
        // is paused.
        waitUntil { lookUps() == before + 1 }
        settle()
        fix(12.9507, 77.5848)
        settle()
        assertEquals(before + 1, lookUps())
        // No nearby prompt is shown either.
        assertNull(nearbyDialogText())
    }

    @Test
    fun noLookUpOnceTheScreenIsClosed() {
        // Built through Robolectric rather than launch, so the controller can destroy the screen.
        val screen = Robolectric.buildActivity(DashboardActivity::class.java).setup()
        waitUntil { server.log().any { it.contains("buildInformation") } }
        settle()
        screen.pause().stop().destroy()
        fix(12.9507, 77.5848)
        settle()
        // Zero after destroy: a fix inside the site's radius starts no look-up once the screen is
        // gone.
        assertEquals(0, lookUps())
    }

    @Test
    fun aFailedBuildCheckStillLetsTheNearbyPromptShow() {
        // The build check is sent to an unreachable server. BASE_URL is pointed back at the test
        // server right after launch, so the look-up later reaches it.
        serverUnreachable()
        launch<DashboardActivity>(Intent(app, DashboardActivity::class.java))
        System.setProperty("BASE_URL", server.baseUrl())
        waitUntil { ShadowDialog.getShownDialogs().none { it.isShowing } } // the refused check has answered
        fix(12.9507, 77.5848)
        waitUntil { nearbyDialogText() != null }
    }

    @Test
    fun newerServerBuildAsksToUpgrade() {
        // The three dashboards below go through the prompt's answers. Declining keeps the screen,
        // and accepting opens the store and finishes it. With the second argument true, even
        // cancelling finishes it.
        server.setBuildVersion("2.10", false)
        val later = dashboard()
        waitUntil { upgradeDialog() != null }
        upgradeDialog()!!.getActionButton(DialogAction.NEGATIVE).performClick()
        assertFalse(later.isFinishing)
        fix(12.9507, 77.5848)
        // Declining the upgrade must not block the nearby prompt.
        waitUntil { nearbyDialogText() != null }

        val download = dashboard()
        waitUntil { upgradeDialog() != null }
        upgradeDialog()!!.getActionButton(DialogAction.POSITIVE).performClick()
        assertEquals(Uri.parse("market://details?id=com.cyvenia"), shadowOf(download).nextStartedActivity.data)
        assertTrue(download.isFinishing)

        server.setBuildVersion("3.0", true)
        val forced = dashboard()
        waitUntil { upgradeDialog() != null }
        upgradeDialog()!!.cancel()
        // The looper is run so that the cancel has been handled before the check.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(forced.isFinishing)
    }

    @Test
    fun downloadedSitesAreRemovedWhenTheAppGoesToTheBackground() {
        // The process lifecycle is one object for the whole test run: start it from "no screen".
        val owner = ProcessLifecycleOwner.get()
        // Reflection resets the private counters and flags, so the owner counts no activity as
        // started or resumed. Without this, screens left over from earlier tests could keep it
        // from reporting the move to the background.
        for ((field, value) in listOf("mStartedCounter" to 0, "mResumedCounter" to 0, "mPauseSent" to true, "mStopSent" to true)) {
            owner.javaClass.getDeclaredField(field).apply { isAccessible = true }.set(owner, value)
        }
        val sites = File(app.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "Sites/lalbagh")
        sites.mkdirs()
        File(sites, "about.mp3").writeText("audio")
        val screen = Robolectric.buildActivity(DashboardActivity::class.java).setup()
        // ProcessLifecycleOwner delays its pause and stop events, so the looper is moved forward a
        // full second instead of just being idled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // Starting the screen must leave the downloaded files in place.
        assertTrue(sites.exists())
        screen.pause().stop()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // The whole Sites folder is removed, not just the one site inside it.
        assertFalse(sites.parentFile!!.exists())
    }

    @Test
    fun versionNamesCompareByNumberedParts() {
        val screen = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
        // Parts compare as numbers, so 1.10 ranks above 1.9. 1.2 ranks below 1.2.0, so an extra
        // part counts even when it is zero.
        assertEquals(1, screen.compareVersionNames("1.10", "1.9"))
        assertEquals(-1, screen.compareVersionNames("1.9", "1.10"))
        assertEquals(-1, screen.compareVersionNames("1.2", "1.2.0"))
        assertEquals(0, screen.compareVersionNames("2.2", "2.2"))
    }
}
