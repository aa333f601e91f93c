package com.ralvevex.app13550.model.settings.appconfig

import com.ralvevex.app13550.model.about.DailySchedule
import com.ralvevex.app13550.model.about.SocialLink
import com.ralvevex.app13550.model.about.TermsOfUse
import com.ralvevex.app13550.model.settings.AppPopup
import com.ralvevex.app13550.model.settings.AppSettings
import com.ralvevex.app13550.model.settings.BookingConfig
import com.ralvevex.app13550.model.settings.Currency
import com.ralvevex.app13550.model.settings.appbrand.AppBrand
import com.ralvevex.app13550.model.settings.appstyle.AppStyle
import com.ralvevex.app13550.model.settings.appstyle.TimeFormat
import com.ralvevex.app13550.model.settings.deliveryprovider.DeliveryProvider

/**
 * The whole app configuration (GET Application/AppConfigV2/{appId}). AppConfigStorage keeps each
 * section under its own key. timeOffsetInHours is the shop's offset from GMT, used with
 * dailySchedules to tell whether the shop is open.
 */
data class AppConfig(
        val brand: AppBrand? = null,
        val settings: AppSettings? = null,
        val appStyle: AppStyle? = null,
        val appPopups: List<AppPopup>? = null,
        val bookingConfig: BookingConfig? = null,
        val currencies: List<Currency> = emptyList(),
        val dailySchedules: List<DailySchedule> = emptyList(),
        val timeOffsetInHours: Int = 0,
        val deliveryProviders: List<DeliveryProvider>? = null,
        val socialLinks: List<SocialLink>? = null,
        val termsOfUse: TermsOfUse? = null,
        val termsOfUseFileName: String? = null,
        val timeFormat: TimeFormat? = null,
        val isAuthPopupEnable: Boolean = false,
        val isKramerApp: Boolean = false,
        val isPrivate: Boolean = false
)
