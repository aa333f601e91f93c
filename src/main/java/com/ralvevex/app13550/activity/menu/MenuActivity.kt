/*
 * MenuActivity is the main screen: it hosts a side menu and routes app-wide events to it while it
 * is visible. In onCreate it builds the presenter first, which may change the locale and restores
 * the cart. It then sets the layout direction and leaves for the splash screen if the app config
 * is invalid. Otherwise it builds one of three menu styles, each pairing a side-menu wrapper, an
 * action bar controller factory and a drawer state. Between onStart and onStop it subscribes to
 * EventBus, passing chat, login, profile and block-screen events to the navigation controller and
 * drawer state. Permission requests keep a single pending helper until the result comes back.
 */
package com.ralvevex.app13550.activity.menu

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.appcompat.widget.Toolbar

import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.BlockScreenActivity
import com.ralvevex.app13550.activity.base.BasePresenterActivity
import com.ralvevex.app13550.activity.menu.actionbarcontroller.BaseActionBarController
import com.ralvevex.app13550.activity.menu.actionbarcontroller.DrawerActionBarController
import com.ralvevex.app13550.activity.menu.actionbarcontroller.SlidingActionBarController
import com.ralvevex.app13550.activity.menu.drawerinitializer.BaseNavigationDrawerState
import com.ralvevex.app13550.activity.menu.drawerinitializer.BlueberryNavigationDrawerInitializer
import com.ralvevex.app13550.activity.menu.drawerinitializer.SubstanceNavigationDrawerInitializer
import com.ralvevex.app13550.activity.menu.drawerinitializer.VioletNavigationDrawerInitializer
import com.ralvevex.app13550.activity.menu.navigationcontroller.DrawerSideMenu
import com.ralvevex.app13550.activity.menu.navigationcontroller.NavigationControllerImpl
import com.ralvevex.app13550.activity.menu.navigationcontroller.SlidingSideMenu
import com.ralvevex.app13550.activity.splash.SplashActivity
import com.ralvevex.app13550.model.eventbus.ShowBlockScreenEvent
import com.ralvevex.app13550.model.eventbus.UnauthorizedReceivedEvent
import com.ralvevex.app13550.model.eventbus.chat.ChatMessageReceivedEvent
import com.ralvevex.app13550.model.eventbus.chat.ChatOpenedEvent
import com.ralvevex.app13550.model.eventbus.chat.UpdateMenuAdapterEvent
import com.ralvevex.app13550.model.eventbus.profile.ProfileEditEvent
import com.ralvevex.app13550.model.eventbus.profile.UserLoggedInEvent
import com.ralvevex.app13550.model.eventbus.profile.UserLoggedOutEvent
import com.ralvevex.app13550.model.settings.NavigationItem
import com.ralvevex.app13550.model.settings.menu.MenuType
import com.ralvevex.app13550.push.PushServiceStarter
import com.ralvevex.app13550.service.ChatService
import com.ralvevex.app13550.util.extension.android.hideKeyboard
import com.ralvevex.app13550.util.extension.android.setInputHiddenAdjustPan
import com.ralvevex.app13550.util.language.changing.LocaleChanger
import com.ralvevex.app13550.util.permission.PermissionHelper
import com.ralvevex.app13550.util.popup.PopupService
import com.ralvevex.app13550.view.dialog.ShareDialogHelper
import com.ralvevex.app13550.view.navigationdrawer.AnimationSpeedDrawerLayout
import com.yarolegovich.slidingrootnav.SlideGravity
import com.yarolegovich.slidingrootnav.SlidingRootNavBuilder

import java.util.Locale

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import timber.log.Timber

class MenuActivity : BasePresenterActivity(), MenuContract.View {

    /**
     * Created lazily on first use, so the PopupService is built only once the activity exists. The
     * activity is passed for both constructor arguments.
     */
    override val popupService: PopupService by lazy {
        PopupService(this, this)
    }

    /**
     * Assigned in initPresenter, which runs before any other step of onCreate, so every later
     * lifecycle method can use it, including onDestroy after an early finish.
     */
    private lateinit var menuPresenter: MenuPresenter
    /**
     * Assigned only by the three init*Menu methods, so initDrawer must run before initActionBar,
     * onResume, onNewIntent or any event handler touches it.
     */
    override lateinit var navigationController: NavigationControllerImpl
    private lateinit var drawerState: BaseNavigationDrawerState
    /**
     * Holds the helper of the request in flight; a second requestPermission before a result
     * arrives replaces the first.
     */
    private var permissionHelper: PermissionHelper? = null

    override val presenter get() = menuPresenter

    override val activity get() = this

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Timber.d("onCreate")
        setContentView(R.layout.activity_menu)

        // Runs before the config check so that menuPresenter is set even when onCreate returns
        // early; calling finish in onCreate still leads to onDestroy, which calls
        // menuPresenter.onDestroy.
        initPresenter()

        initViewDirection()
        // Returning here skips initDrawer, so navigationController and drawerState stay unassigned
        // while the activity finishes and SplashActivity takes over.
        if (handleInvalidAppConfig()) return
        setInputHiddenAdjustPan()
        initDrawer()

        // A saved state is present only on recreation, such as after a rotation, so the first item
        // is not reopened and the launch intent's notification is not handled a second time.
        if (savedInstanceState == null) {
            Timber.d("onCreate, first time")

            val navigationItems: List<NavigationItem> = menuConfigStorage.navigationItems
            // Requires at least one navigation item; an empty list throws
            // IndexOutOfBoundsException here. The runnable from getDrawerRunnables is run at once
            // to open that first item.
            navigationController.getDrawerRunnables(navigationItems[0].type, navigationItems[0].itemId, false)
                .run()

            navigationController.handleNotificationIntent(intent)
            // Popup triggers are checked only on first creation, after the first screen has been
            // opened.
            popupService.checkAnyTrigger()
        } else {
            Timber.d("onCreate, activity recreated")
        }

        initTask()
        onRegisterDeviceToken()
    }

    private fun handleInvalidAppConfig(): Boolean {
        if (!appConfigStorage.isValid()) {
            SplashActivity.start(this)
            finish()
            return true
        }
        return false
    }

    private fun initPresenter() {
        val presenter = MenuPresenter(this)
        // The locale from the presenter's languageCode is applied only when the presenter allows
        // locale changes.
        if (presenter.canChangeAppLocale) {
            LocaleChanger.instance.setLocale(this, Locale(presenter.languageCode))
        }

        // Pairs with storeCart in onSaveInstanceState, so a cart saved before the process is
        // recreated is brought back here.
        presenter.restoreCart()

        menuPresenter = presenter
    }

    private fun initViewDirection() {
        // Arabic and Hebrew are laid out right-to-left
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Locale.getLanguage reports Hebrew as "iw", which is why that code is checked instead
            // of "he". On versions below O the direction is left as it is.
            val isRtlDir = Locale.getDefault().language.equals("ar", true) || Locale.getDefault().language.equals("iw", true)
            window.decorView.layoutDirection = if (isRtlDir) View.LAYOUT_DIRECTION_RTL else View.LAYOUT_DIRECTION_LTR
        }
    }

    private fun initDrawer() {
        val menuType = menuConfigStorage.menuConfig.menuType
        // Only ESSENTIAL, SUBSTANCE and VIOLET_DREAMS assign navigationController and drawerState;
        // any other menu type leaves both unassigned.
        when (menuType) {
            MenuType.ESSENTIAL -> initEssentialMenu()
            MenuType.SUBSTANCE -> initSubstanceMenu()
            MenuType.VIOLET_DREAMS -> initVioletMenu()
            else -> Unit
        }
    }

    private fun initEssentialMenu() {
        val sideMenu = SlidingRootNavBuilder(this)
            .withMenuLayout(R.layout.content_navigation_drawer_blueberry)
            .withContentClickableWhenMenuOpened(false)
            .apply {
                // Gravity is set only when the locale can change, so that an RTL configuration
                // opens the menu from the right; otherwise the builder keeps its own default.
                if (menuPresenter.canChangeAppLocale) {
                    withGravity(menuSlidingGravity)
                }
            }
            .inject()

        // The factory is kept by NavigationControllerImpl and called later with the toolbar passed
        // to initActionBar. It looks up drawerLayout again on each call.
        val actionBarControllerFactory = { toolbar: Toolbar, listener: BaseActionBarController.OnMenuClosedListener ->
            SlidingActionBarController(activity, findViewById<AnimationSpeedDrawerLayout>(R.id.drawerLayout), sideMenu, toolbar, menuTemplate, listener)
        }

        with(NavigationControllerImpl) {
            // The sliding menu from the builder is used both as the navigation controller's side
            // menu and as the drawer initializer's input, so both act on the same injected view.
            navigationController = NavigationControllerImpl(this@MenuActivity, SlidingSideMenu(sideMenu), actionBarControllerFactory)
            drawerState = BlueberryNavigationDrawerInitializer.init(this@MenuActivity, findViewById<AnimationSpeedDrawerLayout>(R.id.drawerLayout), sideMenu)
        }
    }

    private fun initSubstanceMenu() {
        val actionBarControllerFactory = { toolbar: Toolbar, listener: BaseActionBarController.OnMenuClosedListener ->
            DrawerActionBarController(activity, findViewById<AnimationSpeedDrawerLayout>(R.id.drawerLayout), toolbar, menuTemplate, listener)
        }

        with(NavigationControllerImpl) {
            // SUBSTANCE and VIOLET_DREAMS share the DrawerSideMenu and DrawerActionBarController
            // setup and differ only in the drawer state they build.
            navigationController = NavigationControllerImpl(this@MenuActivity, DrawerSideMenu(findViewById<AnimationSpeedDrawerLayout>(R.id.drawerLayout)), actionBarControllerFactory)
            drawerState = SubstanceNavigationDrawerInitializer.init(
                this@MenuActivity,
                findViewById<AnimationSpeedDrawerLayout>(R.id.drawerLayout),
                findViewById<LinearLayout>(R.id.drawerContainer),
                findViewById<FrameLayout>(R.id.fragmentContainer))
        }
    }

    private fun initVioletMenu() {
        val actionBarControllerFactory = { toolbar: Toolbar, listener: BaseActionBarController.OnMenuClosedListener ->
            DrawerActionBarController(activity, findViewById<AnimationSpeedDrawerLayout>(R.id.drawerLayout), toolbar, menuTemplate, listener)
        }

        with(NavigationControllerImpl) {
            navigationController = NavigationControllerImpl(this@MenuActivity, DrawerSideMenu(findViewById<AnimationSpeedDrawerLayout>(R.id.drawerLayout)), actionBarControllerFactory)
            // Unlike the other two styles, this initializer is constructed and asked for its state
            // through prepareState rather than a static init call.
            drawerState = VioletNavigationDrawerInitializer(
                                                                this@MenuActivity,
                                                                findViewById<AnimationSpeedDrawerLayout>(R.id.drawerLayout),
                                                                findViewById<LinearLayout>(R.id.drawerContainer))
                                                                .prepareState()
        }
    }

    override fun initActionBar(toolbar: Toolbar) {
        // Delegates to the factory given to NavigationControllerImpl in initDrawer.
        navigationController.initActionBar(toolbar)
    }

    private fun initTask() {
        Timber.d("initTask")
        // tint the recent-apps task entry with the brand color
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Only the color of the recent-apps entry is set; the label and icon are passed as
            // null.
            setTaskDescription(ActivityManager.TaskDescription(null, null, brandColor))
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Notification intents that reach an existing instance arrive here instead of in onCreate
        // and take the same handling path.
        navigationController.handleNotificationIntent(intent)
    }

    override fun onRegisterDeviceToken() {
        Timber.d("onRegisterDeviceToken")

        // Called from onCreate on every creation, including recreation. It starts the push service
        // and connects chat.
        PushServiceStarter.create().start(this)
        ChatService.tryConnect(this)
    }

    override fun onUnregisterDeviceToken() {
        Timber.d("onUnregisterDeviceToken")

        // Reverses onRegisterDeviceToken: the presenter asks to unregister the token and chat is
        // disconnected.
        menuPresenter.requestUnregisterDeviceToken(this)
        ChatService.disconnect(this)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        Timber.d("onSaveInstanceState")
        // Saves the cart so initPresenter's restoreCart can bring it back when the activity is
        // created again.
        menuPresenter.storeCart()
    }

    override fun onStart() {
        super.onStart()
        Timber.d("onStart")

        ChatService.tryConnect(this)
        // Registration here pairs with unregister in onStop, so the @Subscribe handlers below run
        // only while the activity is started. They are always called on the main thread.
        EventBus.getDefault().register(this)
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")

        // Runs on every resume, so the login dialog, the share dialog and the menu state are all
        // rechecked each time the screen returns to the foreground.
        LoginPopupHelper.showLoginDialogIfNecessary(accountManager, loginPopupConfig, this, this)
        attemptShowShareDialog()
        navigationController.updateMenuState()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUnauthorizedReceived(event: UnauthorizedReceivedEvent) {
        Timber.d("onUnauthorizedReceived")
        // Acts only when no account is left; if an account still exists, the event changes
        // nothing.
        if (!accountManager.isAccountExist()) {
            ChatService.disconnect(this)
            navigationController.onUnauthorizedReceived()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateMenuAdapterEvent(event: UpdateMenuAdapterEvent) {
        Timber.d("onUpdateMenuAdapterEvent(event = [$event])")
        // Copies the current unread count into the CHAT item of the drawer. The event itself
        // carries no count.
        drawerState.updateItemCounter(NavigationItem.MenuType.CHAT, unreadMessagesConfig.unreadCounter)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChatReceivedEvent(event: ChatMessageReceivedEvent) {
        Timber.d("onChatReceivedEvent(event = [$event])")
        navigationController.onChatMessageReceived()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChatOpenedEvent(event: ChatOpenedEvent) {
        Timber.d("onChatOpenedEvent(event = [$event])")
        navigationController.onChatRoomOpened(event.conversationId)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShowBlockScreenReceived(event: ShowBlockScreenEvent) {
        Timber.d("onShowBlockScreenReceived")
        // finish only schedules the close, so starting BlockScreenActivity right after still works
        // and this screen leaves the back stack.
        finish()
        BlockScreenActivity.start(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserLoggedInReceived(event: UserLoggedInEvent) {
        Timber.d("onUserLoggedInReceived(event = [$event])")
        drawerState.refreshUserProfile()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserLoggedOutReceived(event: UserLoggedOutEvent) {
        Timber.d("onUserLoggedOutReceived(event = [$event])")
        drawerState.refreshUserProfile()
        // In a private app a logged-out user cannot stay on the menu: the private login screen is
        // started and this activity closes.
        if (appConfigStorage.isPrivateApp) {
            val template = privateLoginTemplate
            template.startPrivateLoginActivity(this)
            finish()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onProfileEditReceived(event: ProfileEditEvent) {
        Timber.d("onProfileEditReceived(event = [$event])")
        drawerState.refreshUserProfile()
    }

    private fun attemptShowShareDialog() {
        Timber.d("attemptShowShareDialog")
        // The dialog is shown only while the app has not been shared and the share session has
        // expired. Because this is called from onResume, it is rechecked on every resume.
        if (!marketingPopupConfig.isShared && marketingPopupConfig.isSessionForShareExpired) {
            ShareDialogHelper(this, marketingPopupConfig, brandColor, appConfigStorage.appSettings.shareConfig.app).show()
        }
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        // Hides the soft keyboard whenever the screen loses focus.
        hideKeyboard()
    }

    override fun onStop() {
        super.onStop()
        Timber.d("onStop")
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        Timber.d("onDestroy")
        menuPresenter.onDestroy()
    }

    override fun onBackPressed() {
        Timber.d("onBackPressed")
        // The controller returns true when it handled back itself, for example by closing the
        // menu; only otherwise does the default back behavior run.
        if (!navigationController.onBackPressed()) {
            super.onBackPressed()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        permissionHelper?.onRequestPermissionsResult(requestCode, grantResults)
        // The helper is cleared after one result, so a later result with no pending request is
        // ignored.
        permissionHelper = null
    }

    override fun requestPermission(permissionHelper: PermissionHelper) {
        this.permissionHelper = permissionHelper
        // The helper is stored before the request is made, so a result that comes back quickly
        // still finds it.
        permissionHelper.attemptRequestPermissions(this)
    }

    companion object {

        fun start(context: Context) {
            // Starts the activity with a plain Intent and adds no flags.
            context.startActivity(Intent(context, MenuActivity::class.java))
        }

        fun createNotificationExtras(type: Int, itemId: String?, title: String?): Bundle {
            // Builds the extras through NavigationControllerImpl, the same class whose
            // handleNotificationIntent receives this activity's launch and new intents.
            return NavigationControllerImpl.createNotificationExtras(type, itemId, title)
        }
        /**
         * When the configuration is RTL, the menu slides from the RIGHT; otherwise it slides from
         * the LEFT.
         */
        private val Context.menuSlidingGravity: SlideGravity
            get() = if (resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL)
                    SlideGravity.RIGHT else SlideGravity.LEFT
    }
}
