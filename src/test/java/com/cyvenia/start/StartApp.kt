package com.cyvenia.start

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import com.cyvenia.AppTestSupport
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * The start command (README), not a test: starts the back-end replacement and the app from the
 * manifest's launcher in its host, Robolectric, follows the screens it opens, then prints the one
 * showing and writes a PNG of it to target/start/screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class StartApp : AppTestSupport() {

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        var screen: Activity = launch(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        println("back end: " + server.baseUrl())
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
            val next = shadowOf(screen).nextStartedActivity ?: break
            screen = launch(next)
        }
        repeat(50) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(40) } // Glide loads on its own threads
        val root = screen.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val png = File("target/start/screen.png").absoluteFile
        png.parentFile.mkdirs()
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("showing: " + screen.javaClass.simpleName + ", picture: " + png)
    }
}
