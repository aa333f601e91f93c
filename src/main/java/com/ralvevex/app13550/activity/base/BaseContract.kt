/*
 * Declares the shared services and settings that implementers must expose: local storages, network
 * repositories, UI templates, brand theme values, currency, and the current user and app ids.
 * Every member is a read-only property except the one method, disposeCache. Implementers therefore
 * decide whether each value is held or computed on access. loggedUserId is nullable while appId is
 * not, so callers must handle a missing user id but can always read an app id.
 */
package com.ralvevex.app13550.activity.base

import android.content.SharedPreferences

import com.ralvevex.app13550.AppIdStorage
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
import com.ralvevex.app13550.model.settings.Currency
import com.ralvevex.app13550.model.settings.brandgradient.BrandGradient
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

interface BaseContract {
    /**
     * Two storages are declared: one for app-wide configuration and a separate one for menu
     * configuration.
     */
    val appConfigStorage: AppConfigStorage
    val menuConfigStorage: MenuConfigStorage
    /**
     * Network-side source of app configuration, alongside the local appConfigStorage.
     */
    val appConfigRepository: AppConfigRepository
    /**
     * Manages currencies in general, while the currency property below gives the one in use.
     */
    val currenciesManager: CurrenciesManager
    val notificationHandler: NotificationHandler
    val likeStorage: LikesConterSharePrefStorage
    val imageDownloader: ImageDownloader
    val accountManager: AccountManager
    /**
     * Storage for the app id; the appId property below exposes the id itself as a non-null Int.
     */
    val appIdStorage: AppIdStorage
    val addonRepository: AddonRepository
    val productCartManager: ProductCartManager

    // Local persistent storage access
    val sharedPreferences: SharedPreferences

    val fileRepository: FileRepository
    // Chat repository
    val chatRepository: ChatRepository
    // Marketing popup config
    val marketingPopupConfig: MarketingPopupConfig
    // Unread message config
    val unreadMessagesConfig: UnreadMessagesConfig
    // Login popup config
    val loginPopupConfig: LoginPopupConfig
    // Brand theme
    val brandColor: Int
    /**
     * Brand colours as strings, next to the single Int brandColor; this interface does not fix the
     * string format.
     */
    val brandColors: List<String>
    /**
     * Gradient form of the brand theme, separate from the plain colours above.
     */
    val brandGradient: BrandGradient
    // Currency in use
    val currency: Currency
    // Gallery Repository
    val galleryRepository: GalleryRepository
    /**
     * Template paired with galleryRepository; feed, booking and shop follow the same
     * repository-plus-template pairing.
     */
    val galleryTemplate: AbstractGalleryTemplate
    // Feed Repository
    val feedRepository: FeedRepository
    /**
     * Same type as profileFeedTemplate below, so implementers can supply different feed and
     * profile-feed templates.
     */
    val feedTemplate: AbstractFeedTemplate
    // Booking repository
    val bookingRepository: BookingRepository
    val bookingTemplate: AbstractBookingTemplate
    // MyAccount repository
    val myAccountRepository: MyAccountRepository
    // Event repository
    val eventRepository: EventRepository
    // Feedback repository
    val feedbackRepository: FeedbackRepository
    // Main template
    val mainTemplate: AbstractMainTemplate
    // Login template
    val loginTemplate: AbstractLoginTemplate
    // Menu template
    val menuTemplate: AbstractMenuTemplate
    // Private login template
    val privateLoginTemplate: AbstractPrivateLoginTemplate
    // Shop repository
    val shopRepository: ShopRepository
    val shopTemplate: AbstractShopTemplate
    // Profile feed template
    val profileFeedTemplate: AbstractFeedTemplate
    // Logged in user id
    val loggedUserId: Int?
    // The application id
    val appId: Int
    // Dispose caches
    fun disposeCache()
}
