/*
 * These start-up tests cover the splash screen. A valid config opens the menu on the news feed and
 * fills the config storages. A granted location is sent to the server through UserLocationService.
 * A config without a brand keeps the user on the splash with a toast. A private app opens its
 * login screen. Most tests launch through AppHarness; the brandless one builds SplashActivity by
 * hand so it can observe the splash staying put.
 */
package com.ralvevex.app13550.activity.splash

import android.location.Location
import android.location.LocationManager
import android.view.View
import com.ralvevex.app13550.AppHarness
import com.ralvevex.app13550.FreshEventBus
import com.ralvevex.app13550.R
import com.ralvevex.app13550.UserLocationService
import com.ralvevex.app13550.activity.base.BaseActivity
import com.ralvevex.app13550.activity.menu.MenuActivity
import com.ralvevex.app13550.activity.privateapp.LoginTwoActivity
import com.ralvevex.app13550.fragment.feed.newsfeed.BaseNewsFeedFragment
import com.ralvevex.app13550.util.getDeviceId
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.server.StandInServer

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @get:Rule
    val freshBus = FreshEventBus()

    @Test
    fun splashLoadsTheConfigAndOpensTheMenuWithTheHomeSection() {
        val menu = AppHarness.launch("default.json")
        assertEquals(MenuActivity::class.java, menu.javaClass)
        AppHarness.waitUntil("home section") { AppHarness.shownFragment(menu) != null }
        assertTrue(AppHarness.shownFragment(menu) is BaseNewsFeedFragment)
        // What the server sent is kept in the app's config storages
        with(menu as BaseActivity) {
            assertTrue(appConfigStorage.isValid())
            assertEquals("brand.png", appConfigStorage.appBrand.imageName)
            assertEquals(listOf("USD", "EUR"), appConfigStorage.availableCurrencies.map { it.code })
            assertFalse(appConfigStorage.isPrivateApp)
            assertEquals(listOf("News", "Shop", "Booking", "Events", "Gallery", "Chat", "My account", "About us",
                    "Opening hours", "Guide", "Settings"), menuConfigStorage.menuConfig.navigationItems.map { it.name })
        }
    }

    @Test
    fun grantedLocationIsSentToTheServerAtTheStart() {
        // The fix needs a time set, here 1, before it is simulated.
        val fix = Location(LocationManager.GPS_PROVIDER).apply { latitude = 40.7; longitude = -74.0; time = 1 }
        val locations = RuntimeEnvironment.getApplication().getSystemService(LocationManager::class.java)
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(locations).simulateLocation(fix)
        val menu = AppHarness.launch("default.json")
        // Robolectric only records the started service, so the test builds it from that intent and
        // runs one start command itself.
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedService
        assertEquals(UserLocationService::class.java.name, started.component!!.className)
        Robolectric.buildService(UserLocationService::class.java, started).create().startCommand(0, 1)
        AppHarness.waitUntil("the location on the server") { StandInServer.deviceLocation(getDeviceId(menu)) != null }
        // Latitude is compared within 0.0001 of the simulated 40.7.
        assertEquals(40.7, StandInServer.deviceLocation(getDeviceId(menu))!!["latitude"].asDouble, 0.0001)
    }

    @Test
    fun configWithoutBrandKeepsTheUserOnTheSplashWithItsMessage() {
        AppHarness.startServer("nobrand.json")
        AppHarness.grantPermissions()
        // The splash is built directly instead of through launch, because this config never gets
        // past the splash.
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        AppHarness.waitUntil("the splash's message") { ShadowToast.getTextOfLatestToast() == "The application brand wasn't set up" }
        // Waiting 1.5 seconds after the toast gives any delayed navigation time to happen before
        // the test asserts that nothing started.
        AppHarness.settle(1500)
        assertNull(shadowOf(splash).peekNextStartedActivity())
        assertFalse(splash.isFinishing)
        assertFalse(splash.appConfigStorage.isValid())
    }

    @Test
    fun privateAppOpensThePrivateLogin() {
        val login = AppHarness.launch("private.json")
        assertEquals(LoginTwoActivity::class.java, login.javaClass)
        assertTrue(login.findViewById<View>(R.id.email_edit).isShown && login.findViewById<View>(R.id.password_edit).isShown)
    }
}
