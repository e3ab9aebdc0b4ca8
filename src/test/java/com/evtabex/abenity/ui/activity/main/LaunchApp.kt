/*
 * Runs for a fixed 15 s, whatever happens. Every 50 ms it pumps the main looper and replaces the
 * current activity with any activity the application recorded as started. At the end it draws the
 * last activity's decor view into an ARGB_8888 bitmap and writes it as a PNG.
 */
package com.evtabex.abenity.ui.activity.main

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import androidx.startup.InitializationProvider
import apiserver.ApiServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Starts the app in its host (see README, "Run the app"): Robolectric runs the manifest's launcher
 * with TheApplication against the stand-in server, follows the activities it opens, and saves what
 * the screen shows to a PNG (-Dscreen.png, default target/screen.png). Not part of the test run.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h800dp-xhdpi")
class LaunchApp {

    @Test
    fun launch() {
        ApiServer.ensureStarted()
        // As Android does at start, the manifest's start-up provider initializes WorkManager.
        Robolectric.setupContentProvider(InitializationProvider::class.java)
        // Built without an intent, as the launcher starts it.
        var activity: Activity = Robolectric.buildActivity(MainActivity_::class.java).setup().get()
        val end = System.currentTimeMillis() + 15_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            if (next != null) {
                @Suppress("UNCHECKED_CAST")
                val type = Class.forName(next.component!!.className) as Class<Activity>
                activity = Robolectric.buildActivity(type, next).setup().get()
            }
            Thread.sleep(50)
        }
        val root = activity.window.decorView
        // The qualifiers give a 411 × 800 dp screen at xhdpi's 2× density, about 822 × 1600 px.
        // createBitmap throws if the decor view still has a width or height of zero.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File(System.getProperty("screen.png", "target/screen.png"))
        // PNG is lossless, so Android ignores the quality value of 100.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen of ${activity.javaClass.simpleName} saved to ${file.absolutePath}")
    }
}
