package com.ralvevex.app13550.component

import com.ralvevex.app13550.model.about.SocialLink
import com.ralvevex.app13550.model.about.TermsOfUse
import com.ralvevex.app13550.model.about.shopschedule.ShopSchedule
import com.ralvevex.app13550.model.settings.AppPopup
import com.ralvevex.app13550.model.settings.AppSettings
import com.ralvevex.app13550.model.settings.BookingConfig
import com.ralvevex.app13550.model.settings.Currency
import com.ralvevex.app13550.model.settings.appbrand.AppBrand
import com.ralvevex.app13550.model.settings.appconfig.AppConfig
import com.ralvevex.app13550.model.settings.appstyle.AppStyle
import com.ralvevex.app13550.model.settings.appstyle.TimeFormat
import com.ralvevex.app13550.model.settings.deliveryprovider.DeliveryProvider

/**
 * This holds the app configuration saved by store(), and each getter reads one section of it.
 */
interface AppConfigStorage {
    /**
     * It takes a whole AppConfig at once, because there are no per-section setters.
     */
    fun store(appConfig: AppConfig)
    fun getBookingConfig(): BookingConfig
    fun getShopSchedule(): ShopSchedule
    fun getSocialLinks(): List<SocialLink>
    fun getAppPopups(): List<AppPopup>
    fun getDeliveryProviders(): List<DeliveryProvider>
    fun getAppSettings(): AppSettings
    fun getAppBrand(): AppBrand
    fun getAppStyle(): AppStyle
    fun getTimeFormat(): TimeFormat
    fun getAvailableCurrencies(): List<Currency>
    fun getTermsOfUse(): TermsOfUse
    fun getTimeOffset(): Int
    fun getTermsOfUserFileName(): String
    fun isAuthPopupEnable(): Boolean
    fun isPrivateApp(): Boolean
    fun isKramerApp(): Boolean
    fun isValid(): Boolean
    fun disposeCache()
}
