/*
 * Contract for a cache of the app configuration. store takes a whole AppConfig, and the read-only
 * properties expose its sections, such as booking, schedule, branding, style, currencies and
 * terms. isValid and disposeCache let callers check and drop the cached data.
 */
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

interface AppConfigStorage {
    fun store(appConfig: AppConfig)
    val bookingConfig: BookingConfig
    /**
     * Nullable, unlike the other sections, so callers must handle a missing schedule.
     */
    val shopSchedule: ShopSchedule?
    val socialLinks: List<SocialLink>
    val appPopups: List<AppPopup>
    val deliveryProviders: List<DeliveryProvider>
    val appSettings: AppSettings
    val appBrand: AppBrand
    val appStyle: AppStyle
    val timeFormat: TimeFormat
    val availableCurrencies: List<Currency>
    val termsOfUse: TermsOfUse
    val timeOffset: Int
    val termsOfUserFileName: String
    val isAuthPopupEnable: Boolean
    val isPrivateApp: Boolean
    val isKramerApp: Boolean
    fun isValid(): Boolean
    fun disposeCache()
}
