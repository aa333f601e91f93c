/*
 * Covers the refusals and error paths of the account flows, each test on one fixed data file
 * instead of the parameterized set. Tests drive the screens through AccountUi, then check field
 * errors on TextInputLayouts through errorOf, toasts through ShadowToast, the progress of
 * CircularProgressButtons and StandInServer's state. Every test that calls
 * StandInServer.setReachable(false) turns it back on in finally, so a failed assertion cannot
 * leave later tests without a server.
 */
package com.ralvevex.app13550.fragment.account

import android.view.View
import android.widget.EditText
import android.webkit.WebView
import com.google.android.material.textfield.TextInputLayout
import com.ralvevex.app13550.AppHarness
import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.base.BaseContract
import com.ralvevex.app13550.fragment.account.logindialog.BaseLoginDialogFragment
import com.ralvevex.app13550.view.cpb.CircularProgressButton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.server.StandInServer

/** The rules and error paths the account jobs rest on. */
@RunWith(RobolectricTestRunner::class)
class AccountRulesTest {

    /**
     * The error text of the TextInputLayout with that id, or null when it shows none.
     */
    private fun errorOf(menu: androidx.appcompat.app.AppCompatActivity, id: Int) =
            menu.findViewById<TextInputLayout>(id).error?.toString()

    @Test
    fun signInAndSignUpRefuseBadInputAndShowTheServersRefusals() {
        val menu = AccountUi.launchHome("default.json")
        AccountUi.openMyAccount(menu)
        // sign-up: the confirmation must match, and the email must be free
        AccountUi.type(menu, R.id.sign_up_email_edit, "demo@example.com")
        AccountUi.type(menu, R.id.sign_up_password_edit, "secret99")
        AccountUi.type(menu, R.id.confirm_password_edit, "secret98")
        AccountUi.click(menu, R.id.sign_up_btn)
        // The mismatch is checked right after the click with no wait, and its error sits on the
        // password layout, not on the confirmation field.
        assertEquals(menu.getString(R.string.WRONG_PASSWORD_CONFIRM_VALIDATION), errorOf(menu, R.id.sign_up_password_layout))
        AccountUi.type(menu, R.id.confirm_password_edit, "secret99")
        AccountUi.click(menu, R.id.sign_up_btn)
        AccountUi.waitToast(menu.getString(R.string.ERROR_EMAIL_IS_ALREADY_TAKEN))

        // sign-in: an invalid email is not sent; a wrong password is refused by the server
        AccountUi.click(menu, R.id.goToSignInBtn)
        // An email without @ gets EMPTY_FIELD on email_layout, the same message an empty field
        // gets.
        AccountUi.type(menu, R.id.email_edit, "demo.example.com")
        AccountUi.type(menu, R.id.password_edit, "demo1234")
        AccountUi.click(menu, R.id.btnSignIn)
        assertEquals(menu.getString(R.string.EMPTY_FIELD), errorOf(menu, R.id.email_layout))
        AccountUi.type(menu, R.id.email_edit, "demo@example.com")
        AccountUi.type(menu, R.id.password_edit, "demo4321")
        AccountUi.click(menu, R.id.btnSignIn)
        AccountUi.waitToast(menu.getString(R.string.ERROR_THE_USER_NAME_OR_PASSWORD_IS_INCORRECT))
        // A refused sign-in leaves no token and registers no device.
        assertFalse((menu as BaseContract).accountManager.isTokenExist())
        assertTrue(StandInServer.deviceIds("demo@example.com").isEmpty())

        // forgot password: an unknown email
        AccountUi.click(menu, R.id.forgot_password_tv)
        AccountUi.type(menu, R.id.emailEdit, "nobody@example.com")
        AccountUi.click(menu, R.id.forgotPasswordButton)
        AccountUi.waitToast(menu.getString(R.string.ERROR_USER_NOT_FOUND))
    }

    @Test
    fun changePasswordOnSubstanceRefusesAWrongCurrentPasswordThenChangesIt() {
        val menu = AccountUi.launchHome("substance.json")
        AccountUi.openMyAccount(menu)
        AccountUi.signIn(menu, "demo@example.com", "demo1234")
        AccountUi.editProfile(menu)
        AccountUi.click(menu, R.id.change_password_label)
        AccountUi.waitUntilShown(menu, R.id.update_account)

        AccountUi.type(menu, R.id.current_password, "demo4321")
        AccountUi.type(menu, R.id.new_password, "newpass77")
        AccountUi.type(menu, R.id.confirm_new_password, "newpass77")
        AccountUi.click(menu, R.id.update_account)
        // After the refusal only the current password is retyped, and the new and confirm fields
        // keep their text.
        AccountUi.waitToast(menu.getString(R.string.ERROR_CURRENT_PASSWORD_IS_INCORRECT))

        AccountUi.type(menu, R.id.current_password, "demo1234")
        AccountUi.click(menu, R.id.update_account)
        AccountUi.waitToast(menu.getString(R.string.YOUR_PASSWORD_WAS_CHANGED))
        // The old password no longer works from the separate client, and the new one does.
        assertNull(AccountUi.serverLogin("demo@example.com", "demo1234"))
        assertNotNull(AccountUi.serverLogin("demo@example.com", "newpass77"))
        AppHarness.waitUntil("back on edit profile") { AccountUi.shown(menu).any { it.id == R.id.first_name } }
    }

    @Test
    fun signInIsBuiltAgainWhenTheSystemRecreatesMyAccountAndSaysWhenTheProvidersCantBeFetched() {
        // My account is opened on the first activity before the server is cut off.
        AccountUi.openMyAccount(AccountUi.launchHome("default.json"))
        StandInServer.setReachable(false)
        // recreate() destroys and rebuilds the activity as a configuration change would, and the
        // new instance is the one used from here on.
        val menu = AppHarness.lastActivityController!!.recreate().get() // a rotation: the login screens are built again
        try {
            AccountUi.waitUntilShown(menu, R.id.goToSignInBtn)
            AccountUi.click(menu, R.id.goToSignInBtn)
            // the failed request for the providers is said, not shown as a failed login
            AppHarness.waitUntil("the providers' error") { ShadowToast.getLatestToast() != null }
            // Progress 0 means the sign-in button is left idle rather than showing progress or an
            // error.
            assertEquals(0, menu.findViewById<CircularProgressButton>(R.id.btnSignIn).progress)
        } finally {
            StandInServer.setReachable(true)
        }
        // Once the server is reachable again, the rebuilt form signs in normally.
        AccountUi.type(menu, R.id.email_edit, "demo@example.com")
        AccountUi.type(menu, R.id.password_edit, "demo1234")
        AccountUi.click(menu, R.id.btnSignIn)
        AccountUi.waitProfile(menu)
    }

    @Test
    fun loginPopupThatCantFetchTheProvidersLeavesItsButtonsReady() {
        val menu = AccountUi.launchHome(AccountUi.dataWith("default.json", """"appConfig": {"is_auth_popup_enable": true}"""))
        // One second of running lets home load before the server is cut off, so the popup opens
        // without a server.
        AppHarness.settle(1000)
        StandInServer.setReachable(false)
        try {
            val dialog = AccountUi.dialog(menu, BaseLoginDialogFragment.TAG)
            AppHarness.waitUntil("the providers' error") { ShadowToast.getLatestToast() != null }
            // Progress 0: the popup's login button stays idle after the failed fetch.
            assertEquals(0, dialog.findViewById<CircularProgressButton>(R.id.login_button).progress)
        } finally {
            StandInServer.setReachable(true)
        }
    }

    @Test
    fun loginPopupForgotPasswordForAnUnknownEmailShowsTheErrorOnItsButton() {
        val menu = AccountUi.launchHome(AccountUi.dataWith("default.json", """"appConfig": {"is_auth_popup_enable": true}"""))
        // dialog() waits until the popup is showing, which takes the looper's 20 s.
        val dialog = AccountUi.dialog(menu, BaseLoginDialogFragment.TAG)
        dialog.findViewById<View>(R.id.go_to_sign_in_btn).performClick()
        dialog.findViewById<View>(R.id.forgot_password_tv).performClick()
        dialog.findViewById<EditText>(R.id.forgot_email_edit).setText("nobody@example.com")
        val button = dialog.findViewById<CircularProgressButton>(R.id.forgot_password_button)
        button.performClick()

        AccountUi.waitToast(menu.getString(R.string.ERROR_USER_NOT_FOUND))
        // The test treats progress -1 as the button's error state, and the popup must stay open.
        AppHarness.waitUntil("error state") { button.progress == -1 }
        assertTrue(dialog.isShown)
    }

    @Test
    fun nameAndPhoneSetterRefusesAnInvalidPhone() {
        val menu = AccountUi.launchHome("default.json")
        AccountUi.openMyAccount(menu)
        AccountUi.signIn(menu, "sam@example.com", "sam12345")
        menu.onBackPressed()
        AppHarness.waitUntil("home") { AppHarness.shownFragment(menu) !is MyAccountFragment }
        AccountUi.click(menu, R.id.newPostButton)
        AccountUi.waitUntilShown(menu, R.id.commentText)
        AccountUi.type(menu, R.id.commentText, "Hello")
        AccountUi.click(menu, R.id.sendImage)

        val dialog = AccountUi.dialog(menu, com.ralvevex.app13550.fragment.account.usernamephonesetter.BaseUserDataInputDialog.TAG)
        dialog.findViewById<EditText>(R.id.user_name_et).setText("Sam")
        dialog.findViewById<EditText>(R.id.user_second_name_et).setText("Sample")
        // "12" is too short for the phone check.
        dialog.findViewById<EditText>(R.id.user_phone_et).setText("12")
        dialog.findViewById<View>(R.id.update_user_data_button).performClick()
        // A refusal has nothing to wait for, so the looper simply runs for 500 ms.
        AppHarness.settle(500)

        assertEquals(menu.getString(R.string.WRONG_PHONE_NUMBER_VALIDATION),
                dialog.findViewById<TextInputLayout>(R.id.userPhoneInputLayout).error?.toString())
        // The flipper stays on its first page, and the server profile gets no phone_number key.
        assertEquals(0, dialog.findViewById<android.widget.ViewFlipper>(R.id.user_data_fields_view_flipper).displayedChild)
        val stored = AccountUi.serverGet("Client/AppProfile", AccountUi.serverLogin("sam@example.com", "sam12345"))
        assertFalse(stored.has("phone_number"))
    }

    @Test
    fun socialLoginShowsTheServersProvidersAndOpensTheProvidersPageAfterTheTerms() {
        // The data file adds two login providers, one active and one inactive.
        val menu = AccountUi.launchHome(AccountUi.dataWith("default.json",
                """"loginTypes": [{"provider": "Facebook", "icon_path": "facebook.png", "is_active": true},
                                  {"provider": "Twitter", "icon_path": "twitter.png", "is_active": false}]"""))
        AccountUi.openMyAccount(menu)
        AccountUi.click(menu, R.id.goToSignInBtn)
        val providers = menu.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_login_types)
        // Both providers are listed, the inactive one included.
        AppHarness.waitUntil("providers") { providers.adapter!!.itemCount == 2 }
        // Scrolls to the position and draws frames so its holder is bound, then returns that row's
        // icon; !! fails if the row is still not bound.
        fun provider(position: Int): View {
            providers.scrollToPosition(position)
            AccountUi.frames(menu, 100)
            return providers.findViewHolderForAdapterPosition(position)!!.itemView.findViewById(R.id.socialLoginIv)
        }

        // The inactive provider answers only with the coming-soon toast.
        AccountUi.clickThrough(menu, provider(1))
        AccountUi.waitToast(menu.getString(R.string.COMING_SOON))

        AccountUi.clickThrough(menu, provider(0))
        // The active provider first shows a terms dialog, and its positive button goes on.
        val terms = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        terms.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        // the provider's page is the vendor's own site, which the stand-in server cannot serve
        AppHarness.waitUntil("provider page") {
            // Checks the last URL loaded by any visible WebView, through its shadow, for the
            // provider's name as a query parameter.
            AccountUi.shown(menu).filterIsInstance<WebView>().any { shadowOf(it).lastLoadedUrl?.contains("provider=Facebook") == true }
        }
    }
}
