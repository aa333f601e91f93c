/*
 * Runs the account flows end to end under Robolectric for three data files: sign-in, sign-up,
 * forgot password, log-out, device settings, profile editing, the name-and-phone prompt before a
 * post, and the timed login popup. AccountUi holds the shared steps. It walks the visible view
 * tree of the activity window to find views by id or text, clicks them, types into them, and draws
 * frames and settles the looper so drawers and calls to the server can finish. Tests check each
 * result on two sides: the app's own state through BaseContract's accountManager, and
 * StandInServer's records, read through its static helpers or through a separate OkHttp client
 * that signs in and fetches JSON. Most steps assume My account opens on the sign-up form and move
 * on from there.
 */
package com.ralvevex.app13550.fragment.account

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.ralvevex.app13550.AppHarness
import com.ralvevex.app13550.R
import com.ralvevex.app13550.ScreenUi
import com.ralvevex.app13550.activity.base.BaseContract
import com.ralvevex.app13550.fragment.account.logindialog.BaseLoginDialogFragment
import com.ralvevex.app13550.fragment.events.list.BaseEventsFragment
import com.ralvevex.app13550.fragment.profile.myprofile.BaseMyProfileFragment
import com.ralvevex.app13550.model.settings.AccountLanguage
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.ParameterizedRobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.server.StandInServer

/** The account jobs from the app's start, in each template variant (Blueberry, Substance, Violet's menu). */
@RunWith(ParameterizedRobolectricTestRunner::class)
class AccountJobsTest(private val data: String) {

    /**
     * Three instances per test, one each for default.json, substance.json and violet.json.
     */
    companion object {
        @JvmStatic
        @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
        fun variants() = listOf(arrayOf<Any>("default.json"), arrayOf<Any>("substance.json"), arrayOf<Any>("violet.json"))
    }

    @Test
    fun signInStoresTheTokenLoadsTheAccountAndRegistersTheDevice() {
        // launchHome returns only after a home fragment is shown, so the toolbar that openMenu
        // looks for is already laid out.
        val menu = AccountUi.launchHome(data)
        AccountUi.openMyAccount(menu)
        AccountUi.signIn(menu, "demo@example.com", "demo1234")

        // The cast to BaseContract reaches the account manager, and Kotlin's smart cast lets the
        // next line use accountManager on menu without casting again.
        assertTrue((menu as BaseContract).accountManager.isTokenExist())
        assertEquals("Dana", menu.accountManager.restoreAccount()!!.firstName)
        // Exactly one device is registered for the demo account after sign-in; a second
        // registration would make the count 2.
        assertEquals(1, StandInServer.deviceIds("demo@example.com").size)
    }

    @Test
    fun signUpCreatesTheAccountAndSignsIn() {
        val menu = AccountUi.launchHome(data)
        AccountUi.openMyAccount(menu)
        AccountUi.type(menu, R.id.sign_up_email_edit, "new.user@example.com")
        AccountUi.type(menu, R.id.sign_up_password_edit, "secret99")
        AccountUi.type(menu, R.id.confirm_password_edit, "secret99")
        // The sign-up button carries a different id in some variants, so both are tried.
        AccountUi.click(menu, R.id.sign_up_btn, R.id.signUpBtn)

        AccountUi.waitProfile(menu)
        assertEquals("new.user@example.com", (menu as BaseContract).accountManager.restoreAccount()!!.email)
        // A fresh login from the separate client shows that the account exists on the server with
        // that password, not only in the app's storage.
        assertTrue(AccountUi.serverLogin("new.user@example.com", "secret99") != null)
    }

    @Test
    fun theMenuOpensAnotherSectionAfterMyAccount() {
        val menu = AccountUi.launchHome(data)
        AccountUi.openMyAccount(menu)
        AccountUi.signIn(menu, "demo@example.com", "demo1234")
        ScreenUi().drawer(menu, "Events")
        AppHarness.waitUntil("Events") { AppHarness.shownFragment(menu) is BaseEventsFragment }
    }

    @Test
    fun forgotPasswordMailsANewPasswordAndReturnsToSignIn() {
        val menu = AccountUi.launchHome(data)
        AccountUi.openMyAccount(menu)
        // Forgot password is reached from the sign-in form, which goToSignInBtn opens from the
        // sign-up form.
        AccountUi.click(menu, R.id.goToSignInBtn)
        AccountUi.click(menu, R.id.forgot_password_tv)
        AccountUi.type(menu, R.id.emailEdit, "sam@example.com")
        AccountUi.click(menu, R.id.forgotPasswordButton, R.id.forgotPasswordBtn)

        AccountUi.waitToast(menu.getString(R.string.WE_SEND_YOU_NEW_PASSWORD))
        // single() requires exactly one mail to that address. The new password is taken as the
        // mail's last space-separated word, so a body ending in "password: abc123" yields
        // "abc123", and the separate client must be able to log in with it.
        val mail = StandInServer.mailsTo("sam@example.com").single()
        assertTrue(AccountUi.serverLogin("sam@example.com", mail.substringAfterLast(' ')) != null)
        // The flow must end on the sign-in form, where email_edit is shown.
        AccountUi.waitUntilShown(menu, R.id.email_edit)
    }

    @Test
    fun logOutUnregistersTheDeviceClearsTheAccountDisconnectsChatAndGoesHome() {
        val menu = AccountUi.launchHome(data)
        AccountUi.openMyAccount(menu)
        AccountUi.signIn(menu, "demo@example.com", "demo1234")
        // Back leaves My account, so the log-out entry is reached from a home screen with the
        // menu.
        menu.onBackPressed()
        AppHarness.waitUntil("home") { AppHarness.shownFragment(menu) !is MyAccountFragment }

        AccountUi.openMenu(menu)
        AccountUi.click(menu, R.id.logout_container, R.id.log_out_button)

        AppHarness.waitUntil("logged out") { !(menu as BaseContract).accountManager.isAccountExist() }
        assertFalse((menu as BaseContract).accountManager.isTokenExist())
        AppHarness.waitUntil("device unregistered") { StandInServer.deviceIds("demo@example.com").isEmpty() }
        // Drains every service start recorded on the application, and the last one must carry
        // ACTION_DISCONNECT, so the disconnect has to be the final service start.
        val services = generateSequence { shadowOf(menu.application).nextStartedService }.toList()
        assertEquals("ACTION_DISCONNECT", services.last().action)
        // The home fragment is matched by the NewsFeedFragment name suffix, which lets any class
        // with that ending count.
        AppHarness.waitUntil("home") { AppHarness.shownFragment(menu)!!.javaClass.simpleName.endsWith("NewsFeedFragment") }
    }

    @Test
    fun settingsSaveNotificationsCurrencyAndLanguageForTheDevice() {
        // The JVM's default Locale is read here and put back in finally, so a language switch
        // during the test cannot carry over to later tests in the same JVM.
        val localeBefore = java.util.Locale.getDefault()
        try {
            val menu = AccountUi.launchHome(data)
            AccountUi.openMenu(menu)
            // Three ids, because the variants place the settings entry differently.
            AccountUi.click(menu, R.id.settings_container, R.id.settings_button, R.id.settingsButton)
            // Frames are drawn on each poll so the drawer can close and the settings screen can
            // lay out.
            AppHarness.waitUntil("settings") { AccountUi.frames(menu, 50); AccountUi.shown(menu).any { it.id == R.id.notification_check } }

            val check = menu.findViewById<android.widget.CheckBox>(R.id.notification_check)
            assertTrue(check.isChecked)
            check.performClick()
            val currencies = menu.findViewById<android.widget.Spinner>(R.id.currency_spinner)
            assertEquals("USD", currencies.selectedItem)
            // Position 1 is the second currency, which the server later reports as currency_id 2
            // with this data.
            currencies.setSelection(1)
            val languages = menu.findViewById<android.widget.Spinner>(R.id.language_spinner)
            assertEquals("en", (languages.selectedItem as AccountLanguage).languageShortName)
            // Picks the position whose short name is "de"; first throws NoSuchElementException if
            // the spinner has no such entry.
            languages.setSelection((0 until languages.count).first { (languages.getItemAtPosition(it) as AccountLanguage).languageShortName == "de" })
            AccountUi.click(menu, R.id.save_account)

            AccountUi.waitToast(menu.getString(R.string.YOUR_SETTINGS_ARE_SAVED))
            // Device settings are stored under the id getDeviceId gives for this context and are
            // read back without a token.
            val stored = AccountUi.serverGet("Settings/Device/" + com.ralvevex.app13550.util.getDeviceId(menu), null)
            assertEquals(2, stored["currency_id"].asInt)
            assertFalse(stored["show_notifications"].asBoolean)
            assertEquals("de", stored["language"].asJsonObject["language_short_name"].asString)
            // the menu comes back in the chosen language, on its home section
            AppHarness.waitUntil("menu in German") {
                // Saving a language brings up a new activity: the wait needs a current activity
                // other than menu whose first configured locale is German and which shows the news
                // feed fragment.
                val current = (menu.application as com.ralvevex.app13550.MainApplication).currentActivity
                current != null && current !== menu && current.resources.configuration.locales[0].language == "de"
                        && AppHarness.shownFragment(current)?.javaClass?.simpleName?.endsWith("NewsFeedFragment") == true
            }
        } finally {
            java.util.Locale.setDefault(localeBefore)
        }
    }

    @Test
    fun editProfileSavesNameGenderAndBirthDate() {
        val menu = AccountUi.launchHome(data)
        AccountUi.openMyAccount(menu)
        AccountUi.signIn(menu, "demo@example.com", "demo1234")
        // editProfile returns only once first_name holds the loaded name, so the typing below
        // replaces loaded text and does not race the load.
        AccountUi.editProfile(menu)

        AccountUi.type(menu, R.id.first_name, "Daniela")
        // The male choice has different ids across variants, and the server stores it as gender 0.
        AccountUi.click(menu, R.id.male_button, R.id.male_radio)
        AccountUi.pickYear(menu, "1991")
        AccountUi.pickPhoto(menu, R.id.photo_holder)
        val withCover = data != "substance.json"  // Blueberry's edit profile (Violet's too) has a cover
        if (withCover) {
            AccountUi.click(menu, R.id.cover_cancel)
            AccountUi.pickPhoto(menu, R.id.capture_cover)
        }
        AccountUi.click(menu, R.id.save_account)

        AccountUi.waitToast(menu.getString(R.string.YOUR_SETTINGS_ARE_SAVED))
        // Reads the profile with a new token from the separate client, so the values checked are
        // the ones the server saved.
        val stored = AccountUi.serverGet("Client/AppProfile", AccountUi.serverLogin("demo@example.com", "demo1234"))
        assertEquals("Daniela", stored["first_name"].asString)
        assertEquals(0, stored["gender"].asInt)
        // birthday arrives as epoch milliseconds, and Joda's DateTime turns it into a year in the
        // default time zone.
        assertEquals(1991, org.joda.time.DateTime(stored["birthday"].asLong).year)
        // The image names only have to differ from the seeded ones, so any new name passes.
        assertTrue(stored["image_name"].asString != "dana.png")
        if (withCover) assertTrue(stored["cover_image_name"].asString != "dana_cover.png")
        // The local owner table must hold the new first name joined with the unchanged last name;
        // use closes the repository afterwards.
        com.ralvevex.app13550.db.repository.feed.EditOwnerRepository().use { assertEquals("Daniela Demo", it.first()!!.name) }
        // back on the profile with the new name, and still running after the save button's 2 s
        AppHarness.settle(2500)
        assertTrue(AppHarness.screenTexts(menu).any { it.contains("Daniela") })
    }

    @Test
    fun nameAndPhoneAreAskedForBeforeAPostAndSaved() {
        val menu = AccountUi.launchHome(data)
        AccountUi.openMyAccount(menu)
        AccountUi.signIn(menu, "sam@example.com", "sam12345")  // an account without a phone number
        menu.onBackPressed()
        AppHarness.waitUntil("home") { AppHarness.shownFragment(menu) !is MyAccountFragment }
        // Either the new post button or the toolbar's add item, depending on the variant.
        AccountUi.click(menu, R.id.newPostButton, R.id.menu_item_add_feed)
        AccountUi.waitUntilShown(menu, R.id.commentText)
        AccountUi.type(menu, R.id.commentText, "Hello from Sam")
        // Sending is what raises the prompt, and dialog() below waits for it by its tag.
        AccountUi.click(menu, R.id.sendImage)

        val dialog = AccountUi.dialog(menu, com.ralvevex.app13550.fragment.account.usernamephonesetter.BaseUserDataInputDialog.TAG)
        dialog.findViewById<EditText>(R.id.user_name_et).setText("Sam")
        dialog.findViewById<EditText>(R.id.user_second_name_et).setText("Sample")
        dialog.findViewById<EditText>(R.id.user_phone_et).setText("+15550199")
        dialog.findViewById<View>(R.id.update_user_data_button).performClick()

        val flipper = dialog.findViewById<android.widget.ViewFlipper>(R.id.user_data_fields_view_flipper)
        // The flipper's last child is the final page, and the wait ends only when the dialog has
        // moved to it after the save.
        AppHarness.waitUntil("done page") { flipper.displayedChild == flipper.childCount - 1 }
        val stored = AccountUi.serverGet("Client/AppProfile", AccountUi.serverLogin("sam@example.com", "sam12345"))
        assertEquals("+15550199", stored["phone_number"].asString)
        // The phone number has to reach both the server and the account the app restores locally.
        assertEquals("+15550199", (menu as BaseContract).accountManager.restoreAccount()!!.phoneNumber)
    }

    @Test
    fun loginPopupOffersSignInAfterTwentySecondsWhenTheConfigEnablesIt() {
        // dataWith writes a data file that names the variant's file as base and sets
        // is_auth_popup_enable; the raw string's leading quote opens the appConfig key.
        val menu = AccountUi.launchHome(AccountUi.dataWith(data, """"appConfig": {"is_auth_popup_enable": true}"""))
        AppHarness.settle(1000)
        // After one second of running the popup must not exist yet.
        assertTrue(menu.supportFragmentManager.findFragmentByTag(BaseLoginDialogFragment.TAG) == null)

        val dialog = AccountUi.dialog(menu, BaseLoginDialogFragment.TAG)  // the looper's clock passes 20 s
        // Inside the popup the sign-in form is opened first, as on My account.
        dialog.findViewById<View>(R.id.go_to_sign_in_btn).performClick()
        dialog.findViewById<EditText>(R.id.email_edit).setText("demo@example.com")
        dialog.findViewById<EditText>(R.id.password_edit).setText("demo1234")
        dialog.findViewById<View>(R.id.login_button).performClick()

        AppHarness.waitUntil("signed in") { (menu as BaseContract).accountManager.isAccountExist() }
        // The popup has to close itself once the account exists.
        AppHarness.waitUntil("popup closed") { !dialog.isShown }
        assertEquals("Dana", (menu as BaseContract).accountManager.restoreAccount()!!.firstName)
    }
}

/** Steps a user takes on the account screens, and second calls to the stand-in server. */
internal object AccountUi {

    /**
     * Returns the launched activity only after a home fragment is shown.
     */
    fun launchHome(data: String?): AppCompatActivity {
        val menu = AppHarness.launch(data)
        AppHarness.waitUntil("home section") { AppHarness.shownFragment(menu) != null }
        return menu
    }

    /**
     * Depth-first and parent before children. A view that is not VISIBLE is skipped along with its
     * whole subtree, so the children of INVISIBLE or GONE parents are never listed. Only the
     * visibility flag is checked, not whether the view is on screen.
     */
    private fun all(v: View, out: MutableList<View>) {
        if (v.visibility != View.VISIBLE) return
        out.add(v)
        if (v is ViewGroup) for (i in 0 until v.childCount) all(v.getChildAt(i), out)
    }

    /**
     * Starts at the window's decor view, so views in separate dialog windows are not included, and
     * dialog() is used for those.
     */
    fun shown(activity: AppCompatActivity): List<View> = mutableListOf<View>().also { all(activity.window.decorView, it) }

    /** The user opens the side menu with the toolbar's navigation button. */
    fun openMenu(activity: AppCompatActivity) {
        // Takes the first visible ImageButton directly under any visible Toolbar as the navigation
        // button; first() throws if there is none.
        val button = shown(activity).filterIsInstance<Toolbar>().flatMap { toolbar ->
            (0 until toolbar.childCount).map { toolbar.getChildAt(it) }
                    .filter { it is ImageButton && it.visibility == View.VISIBLE }
        }.first()
        button.performClick()
        // 800 ms of frames gives the drawer time to finish opening.
        frames(activity, 800)
    }

    /** Lets the app run while its window draws frames, which moves DrawerLayout's slide along. */
    fun frames(activity: AppCompatActivity, ms: Long) {
        val root = activity.window.decorView
        // The bitmap is at least 1×1, so a window with no size yet does not make createBitmap
        // throw.
        val canvas = android.graphics.Canvas(android.graphics.Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), android.graphics.Bitmap.Config.ARGB_8888))
        // Bounded by wall-clock time: each pass settles the app for 50 and draws once, so 300 ms
        // gives about six passes, or fewer if settling itself takes time.
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            AppHarness.settle(50)
            root.draw(canvas)
        }
    }

    /** My account: a menu entry (Blueberry, Violet) or the profile header of the menu (Substance). */
    fun openMyAccount(activity: AppCompatActivity) {
        openMenu(activity)
        var entry = shown(activity).firstOrNull { it is TextView && it.text.toString() == "My account" }
        // Scrolls only when neither the entry's text nor the user_profile header is visible:
        // navigation_recycler moves down by 2000 pixels and the search is repeated after 200 ms of
        // frames.
        if (entry == null && shown(activity).none { it.id == R.id.user_profile }) {
            // the entry lies further down the menu's list
            shown(activity).filter { it.id == R.id.navigation_recycler }.forEach { it.scrollBy(0, 2000) }
            frames(activity, 200)
            entry = shown(activity).firstOrNull { it is TextView && it.text.toString() == "My account" }
        }
        // The text entry is clicked through its clickable ancestor, and otherwise user_profile is
        // clicked, which throws if it is not there either.
        if (entry != null) clickThrough(activity, entry) else click(activity, R.id.user_profile)
        // Frames are drawn on each poll so the drawer closes and the fragment change is shown.
        AppHarness.waitUntil("my account") { frames(activity, 50); AppHarness.shownFragment(activity) is MyAccountFragment }
    }

    /** Clicks the view or the nearest ancestor that listens for clicks. */
    fun clickThrough(activity: AppCompatActivity, view: View) {
        var v: View? = view
        // Walks up the parents until one has click listeners; if none up to the root does, v ends
        // null and the !! below throws.
        while (v != null && !v.hasOnClickListeners()) v = v.parent as? View
        v!!.performClick()
        frames(activity, 300)
    }

    /** Clicks the first of these views that is on screen (the variants name some buttons differently). */
    fun click(activity: AppCompatActivity, vararg ids: Int) {
        // Uses the first visible view in tree order that matches any of the ids, and the error
        // lists the ids' resource names and the screen's texts.
        val view = shown(activity).firstOrNull { it.id in ids }
                ?: throw AssertionError("none of ${ids.map { activity.resources.getResourceEntryName(it) }} on screen: " + AppHarness.screenTexts(activity))
        view.performClick()
        frames(activity, 300)
    }

    fun type(activity: AppCompatActivity, id: Int, text: String) {
        // A matching view that is not an EditText makes the cast throw ClassCastException, and no
        // match raises the AssertionError.
        val edit = shown(activity).firstOrNull { it.id == id } as EditText?
                ?: throw AssertionError("no ${activity.resources.getResourceEntryName(id)} on screen")
        edit.setText(text)
    }

    fun waitUntilShown(activity: AppCompatActivity, id: Int) =
            AppHarness.waitUntil(activity.resources.getResourceEntryName(id)) { shown(activity).any { it.id == id } }

    /**
     * Only the latest toast is compared, so a later toast with other text hides an earlier match.
     */
    fun waitToast(text: String) = AppHarness.waitUntil("toast \"$text\"") { ShadowToast.getTextOfLatestToast() == text }

    /** From the sign-up form My account opens on: to the sign-in form, then signs in and waits for the profile. */
    fun signIn(activity: AppCompatActivity, email: String, password: String) {
        // Assumes the sign-up form is showing, because goToSignInBtn must be visible.
        click(activity, R.id.goToSignInBtn)
        type(activity, R.id.email_edit, email)
        type(activity, R.id.password_edit, password)
        click(activity, R.id.btnSignIn, R.id.login_btn)
        waitProfile(activity)
    }

    /** My account shows the signed-in user's profile. */
    fun waitProfile(activity: AppCompatActivity) = AppHarness.waitUntil("my profile") {
        // The profile counts as shown when My account's child container holds a
        // BaseMyProfileFragment.
        val account = AppHarness.shownFragment(activity) as? MyAccountFragment
        account?.childFragmentManager?.findFragmentById(R.id.my_account_container) is BaseMyProfileFragment
    }

    /** From My profile: its edit button (Blueberry) or the edit item of its menu (Substance). */
    fun editProfile(activity: AppCompatActivity) {
        // A visible button is clicked if there is one; otherwise the menu item is fired through
        // onMenuItemSelected with the options panel feature, as selecting it from the menu would.
        val button = shown(activity).firstOrNull { it.id == R.id.edit_profile_button_label || it.id == R.id.menu_item_edit }
        if (button != null) button.performClick() else {
            val item = shadowOf(activity).optionsMenu.findItem(R.id.menu_item_edit)
            activity.onMenuItemSelected(android.view.Window.FEATURE_OPTIONS_PANEL, item)
        }
        // Waits until first_name is shown and already holds text loaded from the account.
        AppHarness.waitUntil("edit profile") { shown(activity).any { it.id == R.id.first_name } && (shown(activity).first { it.id == R.id.first_name } as EditText).text.isNotEmpty() }
    }

    /** The birth year: its spinner (Blueberry) or its field and the list panel it opens (Substance). */
    fun pickYear(activity: AppCompatActivity, year: String) {
        val spinner = shown(activity).firstOrNull { it.id == R.id.year_spinner } as android.widget.Spinner?
        if (spinner != null) {
            // Matches each adapter item's toString against the year; first throws if no item
            // matches.
            val position = (0 until spinner.adapter.count).first { spinner.adapter.getItem(it)?.toString() == year }
            spinner.setSelection(position)
            return
        }
        click(activity, R.id.year)
        AppHarness.waitUntil("year panel") { frames(activity, 50); panelList(activity) != null }
        val list = panelList(activity)!!
        // RecyclerView binds holders only near the screen, so each index is scrolled to and drawn
        // before its holder is read. The loop stops at the first row whose texts contain the year.
        val position = (0 until list.adapter!!.itemCount).first { index ->
            list.scrollToPosition(index); frames(activity, 20)
            list.findViewHolderForAdapterPosition(index)?.itemView?.let { AppHarness.texts(it).contains(year) } == true
        }
        // The matching row was the last one scrolled to, so its holder is still bound here.
        clickThrough(activity, list.findViewHolderForAdapterPosition(position)!!.itemView)
    }

    /** Picks a picture from a gallery app through the holder's picker, then crops it. */
    fun pickPhoto(activity: AppCompatActivity, holderId: Int) {
        val app = activity.application
        // Grants CAMERA and registers an activity for ACTION_PICK on external images, so an image
        // pick intent resolves in Robolectric's package manager.
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA)
        shadowOf(activity.packageManager).addResolveInfoForIntent(
                android.content.Intent(android.content.Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
                android.content.pm.ResolveInfo().apply { activityInfo = android.content.pm.ActivityInfo().apply { packageName = "gallery.example"; name = "Gallery" } })
        // A 40×30 red PNG in the cache directory is the picked file, and its file Uri is returned
        // as the picker's result.
        val picture = java.io.File(app.cacheDir, "picked.png")
        picture.outputStream().use {
            android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888).apply { eraseColor(android.graphics.Color.RED) }
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it)
        }
        click(activity, holderId)
        // The next activity started for result is taken as the picker and answered with RESULT_OK.
        val picker = shadowOf(activity).nextStartedActivityForResult ?: throw AssertionError("no picker")
        shadowOf(activity).receiveResult(picker.intent, android.app.Activity.RESULT_OK, android.content.Intent().setData(android.net.Uri.fromFile(picture)))
        var cropIntent: android.content.Intent? = null
        // The app then starts the crop screen for result. Its intent is captured and
        // ImageCropActivity is built by hand with it, since Robolectric only records started
        // activities.
        AppHarness.waitUntil("crop screen") { cropIntent = shadowOf(activity).nextStartedActivityForResult?.intent; cropIntent != null }
        val crop = org.robolectric.Robolectric.buildActivity(com.ralvevex.app13550.activity.ImageCropActivity::class.java, cropIntent).setup().get()
        AppHarness.settle(300)
        crop.findViewById<View>(R.id.done).performClick()
        AppHarness.waitUntil("cropped") { crop.isFinishing }
        // The crop activity's result code and intent are passed back to the app as the answer to
        // cropIntent.
        shadowOf(activity).receiveResult(cropIntent, shadowOf(crop).resultCode, shadowOf(crop).resultIntent)
        AppHarness.settle(300)
    }

    /** The content of the dialog fragment shown under that tag. */
    fun dialog(activity: AppCompatActivity, tag: String): View {
        // Waits until the fragment under the tag is a DialogFragment whose dialog is showing, then
        // returns that dialog window's decor view so callers can use findViewById on it.
        AppHarness.waitUntil("dialog $tag") {
            (activity.supportFragmentManager.findFragmentByTag(tag) as? androidx.fragment.app.DialogFragment)?.dialog?.isShowing == true
        }
        return (activity.supportFragmentManager.findFragmentByTag(tag) as androidx.fragment.app.DialogFragment).dialog!!.window!!.decorView
    }

    /**
     * The birth data list inside the birth panel's dialog, or null while the panel is not added or
     * its dialog is not built.
     */
    private fun panelList(activity: AppCompatActivity): androidx.recyclerview.widget.RecyclerView? =
            (activity.supportFragmentManager.findFragmentByTag(com.ralvevex.app13550.fragment.account.editprofile.SubstanceProfileEditBirthPanel.TAG)
                    as? androidx.fragment.app.DialogFragment)?.dialog?.findViewById(R.id.recycler_birth_data)

    /** A data file on top of the variant's, with these keys changed. */
    fun dataWith(base: String, keys: String): String {
        // The temp file is deleted when the JVM exits. With base "default.json" and the popup keys
        // it reads {"base": "default.json", "appConfig": {...}}, so keys must be well-formed JSON
        // members.
        val file = java.io.File.createTempFile("account", ".json")
        file.deleteOnExit()
        file.writeText("{\"base\": \"$base\", $keys}")
        return file.path
    }

    /**
     * One OkHttp client, separate from the app's, is shared by serverLogin and serverGet.
     */
    private val http = OkHttpClient()

    /** A second client signs in at the server: its access token, or null when refused. */
    fun serverLogin(email: String, password: String): String? {
        // A password-grant form posted to baseUrl plus "Token".
        val body = FormBody.Builder().add("username", email).add("password", password).add("grant_type", "password").build()
        http.newCall(Request.Builder().url(StandInServer.baseUrl() + "Token").post(body).build()).execute().use {
            // Any non-2xx answer gives null, while a 2xx body must be JSON holding access_token;
            // use closes the response either way.
            if (!it.isSuccessful) return null
            return JsonParser.parseString(it.body!!.string()).asJsonObject["access_token"].asString
        }
    }

    /** A second client's GET with that token. */
    fun serverGet(path: String, token: String?): JsonObject {
        val request = Request.Builder().url(StandInServer.baseUrl() + path)
        // The Bearer header is added only for a non-null token, and the body is parsed as a JSON
        // object whatever the status.
        if (token != null) request.header("Authorization", "Bearer $token")
        http.newCall(request.build()).execute().use {
            return JsonParser.parseString(it.body!!.string()).asJsonObject
        }
    }
}
