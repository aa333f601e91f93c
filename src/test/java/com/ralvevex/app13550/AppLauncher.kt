/*
 * Runs the app's launch once as a Robolectric test: it starts StandInServer, grants the splash
 * screen's permissions, builds and shows SplashActivity, then follows it to the activity it starts
 * and waits for that screen's content. Each of the two screens is printed as its class, shown
 * fragment and visible texts, and drawn into a PNG. The server is stopped at the end.
 */
package com.ralvevex.app13550

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import com.ralvevex.app13550.activity.splash.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import standin.server.StandInServer
import java.io.File

/**
 * The app's start outside the tests (RunApp runs it): the stand-in server, then MainApplication
 * and the launcher SplashActivity, then the screen the splash opens. Prints each screen and saves
 * a screenshot of it under target/screens/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppLauncher {

    @Test
    fun launch() {
        // startServer sets app.server.url before any activity exists, because the app reads the
        // address once.
        println("Stand-in server: " + AppHarness.startServer())
        AppHarness.grantPermissions()
        // Unlike AppHarness.launch, this does not reset the EventBus, which matters only when
        // other tests share the JVM.
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().visible().get()
        show(splash, 1)
        val next = AppHarness.next(splash)
        // For a MenuActivity this waits until a fragment sits in the content frame; any other
        // activity passes at once.
        AppHarness.waitUntil("the first section") { AppHarness.shownFragment(next) != null || next !is com.ralvevex.app13550.activity.menu.MenuActivity }
        AppHarness.settle(3000)
        show(next, 2)
        StandInServer.stop()
    }

    private fun show(activity: Activity, n: Int) {
        val root = activity.window.decorView
        println("Screen $n: ${activity.javaClass.simpleName}" +
            ((activity as? androidx.appcompat.app.AppCompatActivity)?.let { AppHarness.shownFragment(it) }
                ?.let { " showing ${it.javaClass.simpleName}" } ?: ""))
        println("  texts: " + AppHarness.screenTexts(activity).joinToString(" | "))
        if (System.getProperty("app.dump") != null) print(AppHarness.dump(root, "  "))
        // coerceAtLeast(1) keeps createBitmap from throwing when the decor view has no size, so a
        // 1x1 image is saved instead.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // For example, the second screen opened as MenuActivity goes to
        // target/screens/2-MenuActivity.png, relative to the working directory, replacing any
        // earlier file.
        val png = File("target/screens/$n-${activity.javaClass.simpleName}.png")
        png.parentFile.mkdirs()
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("  screenshot: ${png.path}")
    }
}
