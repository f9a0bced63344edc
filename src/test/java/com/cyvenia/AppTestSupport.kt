package com.cyvenia

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import androidx.lifecycle.ProcessLifecycleOwnerInitializer
import androidx.lifecycle.ViewModelProvider
import com.cyvenia.db.AppDb
import org.junit.After
import org.junit.Assert.fail
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.BackendServer

/**
 * Base of the app's Robolectric tests: the back-end replacement runs in-process on a free loopback
 * port, the app reaches it through BASE_URL, and the lifecycle provider is created as the host does.
 */
abstract class AppTestSupport {
    lateinit var server: BackendServer
    /** What crashed on any thread (an IO coroutine, say): on a device, the app would have closed. */
    private val crashes = java.util.Collections.synchronizedList(ArrayList<Throwable>())

    @Before
    fun startBackend() {
        Thread.setDefaultUncaughtExceptionHandler { _, e -> crashes += e }
        server = BackendServer.start(0)
        System.setProperty("BASE_URL", server.baseUrl())
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer::class.java, "com.cyvenia.lifecycle-process")
        // lifecycle keeps the first test's Application in a static factory for every AndroidViewModel
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        // and Material keeps its snack bar queue so: a snack bar an earlier test left showing would hold the next
        Class.forName("com.google.android.material.snackbar.SnackbarManager").getDeclaredField("snackbarManager").apply { isAccessible = true }.set(null, null)
    }

    @After
    fun stopBackend() {
        server.stop()
        AppDb.destroyDataBase() // not closed: a Room write the test left running would block the close
        if (crashes.isNotEmpty()) throw AssertionError("the app crashed", crashes[0])
    }

    /** Points the app at a back end that is not there: each request is refused. */
    fun serverUnreachable() {
        System.setProperty("BASE_URL", BackendServer.start(0).apply { stop() }.baseUrl())
    }

    /** The device's position changes to a GPS fix at [lat], [lng], and the main looper hands it on. */
    fun fix(lat: Double, lng: Double) {
        val location = Location(LocationManager.GPS_PROVIDER).apply { latitude = lat; longitude = lng; time = System.currentTimeMillis() }
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE) as LocationManager).simulateLocation(location)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Idles the main looper until [done] holds, letting the network and IO threads work. */
    fun waitUntil(seconds: Int = 10, done: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000L
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
        fail("timed out waiting")
    }

    /** Starts the activity an intent names, as the host would. */
    fun <T : Activity> launch(intent: Intent): T {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<T>
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** The next activity [from] started, launched. */
    fun <T : Activity> next(from: Activity): T = launch(shadowOf(from).nextStartedActivity ?: error("nothing started"))
}
