package com.ralvevex.app13550

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.ralvevex.app13550.activity.splash.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowEnvironment
import standin.server.StandInServer
import java.io.File
import java.time.Duration

/**
 * Starts the app the way its host does (MainApplication, then the launcher SplashActivity) against
 * the stand-in server, and follows it from screen to screen under Robolectric.
 */
object AppHarness {

    private var port = 0
    private var data = ""

    /**
     * Starts the stand-in server with a data file and points the app at it (app.server.url). The
     * port stays the same for the whole JVM, because the app reads the address once.
     */
    fun startServer(dataFile: String = System.getProperty("server.data", "default.json")): String {
        StandInServer.stop()
        data = dataFile
        val url = StandInServer.start(port, dataFile)
        port = url.substringAfterLast(':').trimEnd('/').toInt()
        System.setProperty("app.server.url", url)
        return url
    }

    /** Runs the main looper (and its clock) until [condition] holds, while the network works. */
    fun waitUntil(what: String, timeoutMs: Long = 20000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (condition()) return shot()
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            Thread.sleep(20)
        }
    }

    /** Lets the app work (main looper and network) for a while. */
    fun settle(ms: Long) {
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        shot()
    }

    /** Launches SplashActivity with its permissions granted and returns the activity it opens next. */
    fun launch(dataFile: String? = null): AppCompatActivity {
        // each test is a new app process: activities of earlier tests must not hear this one's events
        FreshEventBus.reset()
        if (dataFile != null || StandInServer.baseUrl() == null) startServer(dataFile ?: "default.json")
        // the app names its folder once per process (Configuration.PROJECT_DIR), on storage that stays where it was
        ShadowEnvironment.setExternalStorageDirectory(File(Configuration.PROJECT_DIR).parentFile!!.toPath())
        grantPermissions()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        return next(splash)
    }

    /** The user allows what the splash screen asks for (storage and location). */
    fun grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    }

    /** Waits until [from] starts another activity, then creates and shows that one. */
    fun next(from: Activity): AppCompatActivity {
        var intent: android.content.Intent? = null
        waitUntil("an activity started from ${from.javaClass.simpleName}") {
            intent = shadowOf(from).peekNextStartedActivity()
            intent != null
        }
        shadowOf(from).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent!!.component!!.className) as Class<AppCompatActivity>
        lastActivityController = Robolectric.buildActivity(type, intent).setup().visible()
        return lastActivityController!!.get()
    }

    /** The controller of the activity that [next] opened last, to recreate it as the system does. */
    var lastActivityController: ActivityController<AppCompatActivity>? = null

    /** What another app reads from a shared stream: a content uri of the app's, granted for reading. */
    fun sharedBytes(intent: Intent): ByteArray {
        val uri = intent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("content", uri.scheme)
        assertTrue(intent.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        return RuntimeEnvironment.getApplication().contentResolver.openInputStream(uri)!!.use { it.readBytes() }
    }

    /** The fragment shown in the menu's content frame. */
    fun shownFragment(activity: AppCompatActivity): Fragment? =
        activity.supportFragmentManager.findFragmentById(R.id.content_frame)

    /** Every visible text on screen, in layout order. */
    fun texts(view: View): List<String> {
        val out = mutableListOf<String>()
        fun walk(v: View) {
            if (v.visibility != View.VISIBLE) return
            if (v is TextView && v.text.isNotBlank()) out.add(v.text.toString())
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(view)
        return out
    }

    /** The view tree with ids, sizes and texts (for a look at a screen). */
    fun dump(v: View, indent: String = ""): String {
        val id = if (v.id == View.NO_ID) "" else try { " #" + v.resources.getResourceEntryName(v.id) } catch (e: Exception) { "" }
        val text = if (v is TextView) " \"" + v.text + "\"" else ""
        val hidden = if (v.visibility != View.VISIBLE) " (hidden)" else ""
        val sb = StringBuilder("$indent${v.javaClass.simpleName}$id$text [${v.width}x${v.height}]$hidden\n")
        if (v is ViewGroup && v.visibility == View.VISIBLE) for (i in 0 until v.childCount) sb.append(dump(v.getChildAt(i), "$indent  "))
        return sb.toString()
    }

    fun screenTexts(activity: Activity): List<String> = texts(activity.window.decorView)

    private val shots = mutableSetOf<String>()

    /**
     * With -Dapp.shots=DIR (and -Drobolectric.graphicsMode=NATIVE), saves the screen and any dialog
     * on it to DIR once per screen and data file, for a look at every screen the tests reach.
     */
    private fun shot() {
        val dir = System.getProperty("app.shots") ?: return
        val activity = (RuntimeEnvironment.getApplication() as MainApplication).currentActivity ?: return
        val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
        val fragment = shownFragment(activity)
        val inner = fragment?.childFragmentManager?.fragments?.lastOrNull()
        val name = listOf(data.removeSuffix(".json"), activity.javaClass.simpleName, fragment?.javaClass?.simpleName,
            inner?.javaClass?.simpleName, dialog?.javaClass?.simpleName).filterNotNull().joinToString("-")
        if (!shots.add(name)) return
        for ((suffix, root) in listOf("" to activity.window.decorView, "-dialog" to dialog?.window?.decorView)) {
            if (root == null || root.width == 0) continue
            val bitmap = android.graphics.Bitmap.createBitmap(root.width, root.height, android.graphics.Bitmap.Config.ARGB_8888)
            root.draw(android.graphics.Canvas(bitmap))
            java.io.File(dir, "$name$suffix.png").apply { parentFile.mkdirs() }.outputStream().use {
                bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it)
            }
        }
    }
}
