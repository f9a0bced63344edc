/*
 * Tests the app's start: the manifest's launcher splash screen and where it routes from stored
 * flags, the tutorial pages and skip, and the continue-as-guest path to the dashboard.
 * routeFromSplash builds a fresh splash on each call and advances the main looper by 3 s. Because
 * of this, a test can change flags between calls and read each route in turn. The flags are
 * written with the util setters, which the splash reads on its next start.
 */
package com.cyvenia.start

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.cyvenia.AppTestSupport
import com.cyvenia.R
import com.cyvenia.model.dataObjectModels.User
import com.cyvenia.util.getAccessToken
import com.cyvenia.util.isJoyRideComplete
import com.cyvenia.util.setAccessToken
import com.cyvenia.util.setJoyRideComplete
import com.cyvenia.util.setProfileComplete
import com.cyvenia.util.setUserId
import com.cyvenia.view.ui.auth.LandingScreenActivity
import com.cyvenia.view.ui.auth.SplashScreenActivity
import com.cyvenia.view.ui.auth.TutorialActivity
import com.cyvenia.view.ui.dashboard.DashboardActivity
import com.cyvenia.view.ui.profile.ProfileActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Jobs 1-3: the splash routes, the tutorial, continue as guest. */
@RunWith(RobolectricTestRunner::class)
class LaunchTest : AppTestSupport() {

    /** Starts the launcher activity from the manifest, lets 3 s pass and names the screen it opened. */
    private fun routeFromSplash(): String {
        val context = RuntimeEnvironment.getApplication()
        // Taken from the package manager, so the manifest's launcher entry is checked as well.
        val launcher = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        assertEquals(SplashScreenActivity::class.java.name, launcher.component!!.className)
        val splash = launch<SplashScreenActivity>(launcher)
        // Advances 3 s of main-looper time so the splash's delayed routing runs before its
        // finishing state is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertTrue(splash.isFinishing)
        // Throws if the splash started nothing, which fails the test.
        return shadowOf(splash).nextStartedActivity.component!!.className
    }

    @Test
    fun splashRoutesByStoredState() {
        // Flags stack because none are cleared: none gives Tutorial; joyride gives Landing; plus a
        // token gives Dashboard; plus a user id gives Profile; plus a complete profile gives
        // Dashboard again.
        assertEquals(TutorialActivity::class.java.name, routeFromSplash())
        setJoyRideComplete(true)
        assertEquals(LandingScreenActivity::class.java.name, routeFromSplash())
        setAccessToken("guest-token")
        assertEquals(DashboardActivity::class.java.name, routeFromSplash())
        setUserId("u-1")
        assertEquals(ProfileActivity::class.java.name, routeFromSplash())
        setProfileComplete(true)
        assertEquals(DashboardActivity::class.java.name, routeFromSplash())
    }

    @Test
    fun leavingOrTurningTheSplashOpensOneScreenAtMost() {
        val context = RuntimeEnvironment.getApplication()
        val launcher = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        val left = Robolectric.buildActivity(SplashScreenActivity::class.java, launcher).setup()
        // This splash is backed out and destroyed before the 3 s pass, so it should start nothing.
        left.get().onBackPressed()
        left.pause().stop().destroy()
        // recreate destroys this splash and builds another, so two instances exist and both could
        // route.
        Robolectric.buildActivity(SplashScreenActivity::class.java, launcher).setup().recreate()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        // The application's shadow collects starts from every activity: exactly one Tutorial start
        // and nothing after it.
        assertEquals(TutorialActivity::class.java.name, shadowOf(context).nextStartedActivity.component!!.className)
        assertNull(shadowOf(context).nextStartedActivity)
    }

    @Test
    fun tutorialPagesThenLanding() {
        val tutorial = Robolectric.buildActivity(TutorialActivity::class.java).setup().get()
        // Just creating the tutorial already stores joyride as complete.
        assertTrue(isJoyRideComplete())
        val next = tutorial.findViewById<Button>(R.id.btnNext)
        val heading = tutorial.findViewById<TextView>(R.id.tvHeading)
        val texts = mutableListOf<String>()
        // Two presses move to pages 2 and 3; idling lets each page change update the heading
        // first.
        repeat(2) {
            tutorial.nextOrDone(next)
            shadowOf(Looper.getMainLooper()).idle()
            texts += heading.text.toString()
        }
        assertEquals(listOf(tutorial.getString(R.string.immerse), tutorial.getString(R.string.enrich)), texts)
        assertEquals(tutorial.getString(R.string.subtitle_3), tutorial.findViewById<TextView>(R.id.tvSubtitle).text)
        assertEquals(tutorial.getString(R.string.get_started), next.text)
        // On the last page the button reads Get started and skip is hidden.
        assertEquals(View.GONE, tutorial.findViewById<View>(R.id.btnSkip).visibility)
        tutorial.nextOrDone(next)
        assertEquals(LandingScreenActivity::class.java.name, shadowOf(tutorial).nextStartedActivity.component!!.className)

        val skipped = Robolectric.buildActivity(TutorialActivity::class.java).setup().get()
        skipped.skip(skipped.findViewById(R.id.btnSkip))
        assertTrue(skipped.isFinishing)
        assertEquals(LandingScreenActivity::class.java.name, shadowOf(skipped).nextStartedActivity.component!!.className)
        // Skipping leaves joyride complete, so the splash now routes to Landing.
        assertEquals(LandingScreenActivity::class.java.name, routeFromSplash())
    }

    @Test
    fun continueAsGuestOpensDashboard() {
        val landing = Robolectric.buildActivity(LandingScreenActivity::class.java).setup().get()
        landing.continueAsGuest(landing.findViewById(R.id.rootView))
        // Waits for the screen to finish before reading the stored token and the started intent.
        waitUntil { landing.isFinishing }
        // A guest token is stored with the guest- prefix.
        assertTrue(getAccessToken()!!.startsWith("guest-"))
        val started = shadowOf(landing).nextStartedActivity
        assertEquals(DashboardActivity::class.java.name, started.component!!.className)
        val dashboard = launch<DashboardActivity>(started)
        // The dashboard accepts the guest token and stays open.
        assertFalse(dashboard.isFinishing)
    }
}
