/*
 * Abstract base for the app's activities. In onCreate it injects shared storages, managers and
 * network repositories from the application's injector, then exposes them through BaseContract. It
 * also exposes brand values and screen templates, built lazily from the stored app style and menu
 * config and cached until disposeCache resets them. While resumed, the activity is registered as
 * the application's current activity; on pause it is unregistered and the time since resume is
 * added to the marketing popup's share duration. Currency and logged user id are computed on every
 * read from the account manager or from a local account-settings repository that is opened on
 * first use and closed in onDestroy.
 */
package com.ralvevex.app13550.activity.base

import android.content.SharedPreferences
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.ralvevex.app13550.AppIdStorage
import com.ralvevex.app13550.MainApplication
import com.ralvevex.app13550.R
import com.ralvevex.app13550.component.AccountManager
import com.ralvevex.app13550.component.AppConfigStorage
import com.ralvevex.app13550.component.MenuConfigStorage
import com.ralvevex.app13550.component.module.LikesConterSharePrefStorage
import com.ralvevex.app13550.component.network.ImageDownloader
import com.ralvevex.app13550.component.network.repository.AddonRepository
import com.ralvevex.app13550.component.network.repository.AppConfigRepository
import com.ralvevex.app13550.component.network.repository.BookingRepository
import com.ralvevex.app13550.component.network.repository.ChatRepository
import com.ralvevex.app13550.component.network.repository.EventRepository
import com.ralvevex.app13550.component.network.repository.FeedRepository
import com.ralvevex.app13550.component.network.repository.FeedbackRepository
import com.ralvevex.app13550.component.network.repository.FileRepository
import com.ralvevex.app13550.component.network.repository.GalleryRepository
import com.ralvevex.app13550.component.network.repository.MyAccountRepository
import com.ralvevex.app13550.component.network.repository.ShopRepository
import com.ralvevex.app13550.component.notification.NotificationHandler
import com.ralvevex.app13550.component.stat.LoginPopupConfig
import com.ralvevex.app13550.component.stat.MarketingPopupConfig
import com.ralvevex.app13550.component.stat.UnreadMessagesConfig
import com.ralvevex.app13550.db.repository.acccountsettings.AccountSettingsRepository
import com.ralvevex.app13550.model.account.AccountSettings
import com.ralvevex.app13550.model.settings.Currency
import com.ralvevex.app13550.model.settings.brandgradient.BrandGradient
import com.ralvevex.app13550.model.template.TemplateFactory
import com.ralvevex.app13550.model.template.abstracttemplate.AbstractBookingTemplate
import com.ralvevex.app13550.model.template.abstracttemplate.AbstractFeedTemplate
import com.ralvevex.app13550.model.template.abstracttemplate.AbstractGalleryTemplate
import com.ralvevex.app13550.model.template.abstracttemplate.AbstractLoginTemplate
import com.ralvevex.app13550.model.template.abstracttemplate.AbstractMainTemplate
import com.ralvevex.app13550.model.template.abstracttemplate.AbstractMenuTemplate
import com.ralvevex.app13550.model.template.abstracttemplate.AbstractPrivateLoginTemplate
import com.ralvevex.app13550.model.template.abstracttemplate.AbstractShopTemplate
import com.ralvevex.app13550.model.tool.CurrenciesManager
import com.ralvevex.app13550.model.tool.ProductCartManager
import com.ralvevex.app13550.util.ResettableLazyManager
import com.ralvevex.app13550.util.resettableLazy

import javax.inject.Inject

import timber.log.Timber

/**
 * Subclasses must let onCreate run before touching any injected field, because a lateinit property
 * throws until inject(this) assigns it. If the application's injector is null, the inject call is
 * skipped and every injected field stays unassigned.
 */
abstract class BaseActivity : AppCompatActivity(), BaseContract {

    /**
     * Each injected field overrides a BaseContract member, so code that holds only the contract
     * reaches the same instances the injector supplied.
     */
    @Inject override lateinit var appConfigStorage: AppConfigStorage
    @Inject override lateinit var menuConfigStorage: MenuConfigStorage
    @Inject override lateinit var appIdStorage: AppIdStorage
    @Inject override lateinit var imageDownloader: ImageDownloader
    @Inject override lateinit var notificationHandler: NotificationHandler
    @Inject override lateinit var unreadMessagesConfig: UnreadMessagesConfig
    @Inject override lateinit var productCartManager: ProductCartManager
    @Inject override lateinit var sharedPreferences: SharedPreferences
    @Inject override lateinit var accountManager: AccountManager
    @Inject override lateinit var likeStorage: LikesConterSharePrefStorage
    @Inject override lateinit var currenciesManager: CurrenciesManager
    @Inject override lateinit var loginPopupConfig: LoginPopupConfig
    @Inject override lateinit var marketingPopupConfig: MarketingPopupConfig

    @Inject override lateinit var fileRepository: FileRepository
    @Inject override lateinit var appConfigRepository: AppConfigRepository
    @Inject override lateinit var myAccountRepository: MyAccountRepository
    @Inject override lateinit var feedRepository: FeedRepository
    @Inject override lateinit var shopRepository: ShopRepository
    @Inject override lateinit var galleryRepository: GalleryRepository
    @Inject override lateinit var eventRepository: EventRepository
    @Inject override lateinit var bookingRepository: BookingRepository
    @Inject override lateinit var feedbackRepository: FeedbackRepository
    @Inject override lateinit var chatRepository: ChatRepository
    @Inject override lateinit var addonRepository: AddonRepository

    // Values delegated to this manager stay cached until disposeCache() resets them
    private val resettableLazyManager = ResettableLazyManager()

    /**
     * Parsed from the menu config on first read and then reused; later config changes are not seen
     * until disposeCache resets the delegate.
     */
    override val brandColor: Int by resettableLazy(resettableLazyManager) { menuConfigStorage.menuConfig.parsedColor() }

    override val brandColors: List<String> by resettableLazy(resettableLazyManager) { menuConfigStorage.menuConfig.appColors }

    override val brandGradient: BrandGradient by resettableLazy(resettableLazyManager) { menuConfigStorage.menuConfig.gradient() }

    /**
     * Cached like the brand values, so a different stored app id shows up only after disposeCache.
     */
    override val appId: Int by resettableLazy(resettableLazyManager) { appIdStorage.appId }

    /**
     * Recomputed on every read and never cached. The local settings are fetched before the branch
     * is chosen, so each read queries the repository whichever branch wins. Priority runs from the
     * stored account's currency id, to the local settings' id, to the manager's default.
     */
    override val currency: Currency
        get() {
            val accountSettings = requestGetAccountSettingsFromRealm()
            return when {
                // The !! operators throw if restoreAccount() or its accountSettings is null even
                // though isAccountExist() returned true.
                accountManager.isAccountExist() -> currenciesManager.findById(accountManager.restoreAccount()!!.accountSettings!!.currencyId)

                accountSettings != null -> currenciesManager.findById(accountSettings.currencyId)

                else -> currenciesManager.default
            }
        }

    /**
     * Read fresh on each access: the restored account's id when one is stored, otherwise null.
     */
    override val loggedUserId: Int?
        get() {
            when (accountManager.isAccountExist()) {
                true -> return accountManager.restoreAccount()!!.id
                else -> return null
            }
        }

    private lateinit var mainApplication: MainApplication
    /**
     * Epoch milliseconds of the latest onResume. onPause subtracts it, so it only has meaning
     * after a resume.
     */
    private var sessionStartTime: Long = 0
    /**
     * Stays null until currency is first read, and is closed in onDestroy only if it was opened.
     */
    private var accountSettingsRepository: AccountSettingsRepository? = null
    private var primaryColor: Int = 0

    override val feedTemplate: AbstractFeedTemplate by resettableLazy(resettableLazyManager) {
        TemplateFactory.createFeedTemplate(appConfigStorage.appStyle.feedTemplateType)
    }

    /**
     * Uses the main template type rather than the feed type, so this feed follows the main
     * screen's style.
     */
    override val profileFeedTemplate: AbstractFeedTemplate by resettableLazy(resettableLazyManager) {
        TemplateFactory.createFeedTemplate(appConfigStorage.appStyle.mainTemplateType)
    }

    override val shopTemplate: AbstractShopTemplate by resettableLazy(resettableLazyManager) {
        TemplateFactory.createShopTemplate(appConfigStorage.appStyle.shopTemplateType)
    }

    override val galleryTemplate: AbstractGalleryTemplate by resettableLazy(resettableLazyManager) {
        TemplateFactory.createGalleryTemplate(appConfigStorage.appStyle.galleryTemplateType)
    }

    /**
     * The only template chosen from the menu config instead of the app style.
     */
    override val menuTemplate: AbstractMenuTemplate by resettableLazy(resettableLazyManager) {
        TemplateFactory.createMenuTemplate(menuConfigStorage.menuConfig.menuType)
    }

    override val bookingTemplate: AbstractBookingTemplate by resettableLazy(resettableLazyManager) {
        TemplateFactory.createBookingTemplate(appConfigStorage.appStyle.bookingTemplateType)
    }

    override val mainTemplate: AbstractMainTemplate by resettableLazy(resettableLazyManager) {
        TemplateFactory.createMainTemplate(appConfigStorage.appStyle.mainTemplateType)
    }

    /**
     * Built from the main template type, while privateLoginTemplate uses the dedicated login
     * template type.
     */
    override val loginTemplate: AbstractLoginTemplate by resettableLazy(resettableLazyManager) {
        TemplateFactory.createLoginTemplate(appConfigStorage.appStyle.mainTemplateType)
    }

    override val privateLoginTemplate: AbstractPrivateLoginTemplate by resettableLazy(resettableLazyManager) {
        TemplateFactory.createPrivateLoginTemplate(appConfigStorage.appStyle.loginTemplateType)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned before anything that calls clearReferences(); onResume, onPause and onDestroy
        // all read it. Injected before super.onCreate, which recreates saved fragments that read
        // the injected fields.
        mainApplication = applicationContext as MainApplication
        (applicationContext as MainApplication).injector?.inject(this)
        super.onCreate(savedInstanceState)
        primaryColor = ContextCompat.getColor(applicationContext, R.color.colorPrimary)
    }

    override fun onResume() {
        super.onResume()
        // Each resume overwrites this, so the most recently resumed activity is the one held.
        mainApplication.currentActivity = this
        sessionStartTime = System.currentTimeMillis()
    }

    override fun onPause() {
        super.onPause()
        // Unregistering on pause, not only on destroy, keeps the application from holding an
        // activity that is no longer in front.
        clearReferences()

        // Example: resumed at 10_000 ms and paused at 25_500 ms gives 15_500 ms. That is logged as
        // 15.5 sec and added to the marketing popup's running total.
        val sessionDuration = System.currentTimeMillis() - sessionStartTime
        Timber.d("onPause, sessionDuration ${sessionDuration / 1000.0f} sec")
        marketingPopupConfig.increaseTillShareDuration(sessionDuration)
        Timber.d("onPause, tillShareSessionDuration ${marketingPopupConfig.tillShareSessionDuration() / 1000.0f} sec")
    }

    override fun onDestroy() {
        super.onDestroy()
        clearReferences()

        // The flag is reset whenever any activity is destroyed, which lets a later screen show the
        // login popup again.
        loginPopupConfig.setDialogShown(false)

        if (accountSettingsRepository != null) {
            accountSettingsRepository!!.close()
        }
    }

    // Drops the application's reference only if it still points to this activity
    private fun clearReferences() {
        val currActivity = this
        // The equality check matters when activity B resumes before A's pause runs. The current
        // activity is then B, and A's call must leave it in place.
        mainApplication.currentActivity?.let { if (currActivity == mainApplication.currentActivity) mainApplication.currentActivity = null }
    }

    /**
     * Creates the repository on the first call and reuses it afterwards. Returns whatever first()
     * yields, which is null when no settings are stored.
     */
    private fun requestGetAccountSettingsFromRealm(): AccountSettings? {
        if (accountSettingsRepository == null) {
            accountSettingsRepository = AccountSettingsRepository()
        }
        return accountSettingsRepository!!.first()
    }

    /**
     * Resets every resettableLazy value in this class, so the next read rebuilds the brand values,
     * app id and templates. It also asks both config storages to drop their own caches, so the
     * rebuilt values read from those storages anew.
     */
    override fun disposeCache() {
        resettableLazyManager.reset()
        appConfigStorage.disposeCache()
        menuConfigStorage.disposeCache()
    }
}
