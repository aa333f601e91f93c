/*
 * One sign-in and log-out test runs once for each private login template. It picks the template
 * either by using private.json as it is or by overriding login_template_type to 0. The test checks
 * that launching lands on that screen and that signing in opens the menu with the account stored
 * and one device registered. Logging out must start the same login screen and finish the menu.
 */
package com.ralvevex.app13550.activity.privateapp

import android.view.View
import android.widget.EditText
import com.ralvevex.app13550.AppHarness
import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.base.BaseContract
import com.ralvevex.app13550.activity.menu.MenuActivity
import com.ralvevex.app13550.fragment.account.AccountUi
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.ParameterizedRobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.server.StandInServer

/** A private app: its login screen (LoginOne or LoginTwo, as the config says) comes first, and again after logging out. */
@RunWith(ParameterizedRobolectricTestRunner::class)
class PrivateLoginTest(private val template: String) {

    /**
     * The runner creates one test instance per array, passing its string as template.
     */
    companion object {
        @JvmStatic
        @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
        fun templates() = listOf(arrayOf<Any>("LoginOneActivity"), arrayOf<Any>("LoginTwoActivity"))
    }

    @Test
    fun signInOpensTheMenuAndLogOutReturnsToTheLoginScreen() {
        // private.json picks the second template; the first is its default
        val data = if (template == "LoginTwoActivity") "private.json"
                   else AccountUi.dataWith("private.json", """"appConfig": {"app_style": {"login_template_type": 0}}""")
        val login = AppHarness.launch(data)
        // The launched activity's simple class name must equal the parameter, so the data file
        // really picked that template.
        assertEquals(template, login.javaClass.simpleName)

        login.findViewById<EditText>(R.id.email_edit).setText("demo@example.com")
        login.findViewById<EditText>(R.id.password_edit).setText("demo1234")
        login.findViewById<View>(R.id.login_btn).performClick()

        val menu = AppHarness.next(login)
        assertEquals(MenuActivity::class.java, menu.javaClass)
        assertEquals("Dana", (menu as BaseContract).accountManager.restoreAccount()!!.firstName)
        // Signing in registers exactly one device id for this account on StandInServer.
        assertEquals(1, StandInServer.deviceIds("demo@example.com").size)
        AppHarness.waitUntil("home section") { AppHarness.shownFragment(menu) != null }

        AccountUi.openMenu(menu)
        AccountUi.click(menu, R.id.logout_container, R.id.log_out_button)
        // The login screen is matched by the class name ending in template, so the same check
        // serves both parameters.
        AppHarness.waitUntil("login screen again") { shadowOf(menu).peekNextStartedActivity()?.component?.className?.endsWith(template) == true }
        AppHarness.waitUntil("menu closed") { menu.isFinishing }
    }
}
