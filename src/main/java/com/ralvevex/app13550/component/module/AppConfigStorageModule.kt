/*
 * Keeps the app's remote configuration in SharedPreferences as one Gson JSON string per section
 * and hands it out through a single Dagger-provided AppConfigStorage. Each section is a property
 * backed by a resettableLazy delegate registered with one shared ResettableLazyManager, so all
 * sections are decoded from the stored JSON through the same helpers. store writes every section,
 * gives the currency list to CurrenciesManager, then resets the manager; disposeCache only resets.
 * isValid reads brand and settings straight from the preferences rather than through the
 * properties.
 */
package com.ralvevex.app13550.component.module

import android.content.SharedPreferences
import com.ralvevex.app13550.component.AppConfigStorage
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
import com.ralvevex.app13550.model.tool.CurrenciesManager
import com.ralvevex.app13550.util.ListParameterizedType
import com.ralvevex.app13550.util.ResettableLazyManager
import com.ralvevex.app13550.util.resettableLazy
import com.google.gson.Gson
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class AppConfigStorageModule {

    @Provides
    @Singleton
    internal fun provideAppConfigStorage(sharedPreferences: SharedPreferences,
                                         gson: Gson,
                                         currenciesManager: CurrenciesManager): AppConfigStorage = object : AppConfigStorage {

        //--------------------------- Caches (model objects) ----------------------------------

        private val resettableLazyManager = ResettableLazyManager()

        // The !! throws a NullPointerException when the key was never stored or holds JSON null,
        // because restoreJsonObject then returns null.
        override val termsOfUserFileName: String by resettableLazy(resettableLazyManager) {
            restoreJsonObject(TERMS_OF_USE_FILE_NAME_PREF, String::class.java)!!
        }

        override val deliveryProviders: List<DeliveryProvider> by resettableLazy(resettableLazyManager) {
            // An absent key yields "" from restoreJsonList, which Gson decodes to null, so the
            // elvis turns a missing list into an empty ArrayList instead of failing.
            arrayListOf<DeliveryProvider>().apply { addAll(restoreJsonList(DELIVERY_PROVIDERS_PREF, DeliveryProvider::class.java) ?: emptyList()) }
        }

        override val appPopups: List<AppPopup> by resettableLazy(resettableLazyManager) {
            arrayListOf<AppPopup>().apply { addAll(restoreJsonList(APP_POPUPS_PREF, AppPopup::class.java) ?: emptyList()) }
        }

        override val socialLinks: List<SocialLink> by resettableLazy(resettableLazyManager) {
            arrayListOf<SocialLink>().apply { addAll(restoreJsonList(SOCIAL_LINKS_PREF, SocialLink::class.java) ?: emptyList()) }
        }

        override val availableCurrencies: List<Currency> by resettableLazy(resettableLazyManager) {
            arrayListOf<Currency>().apply { addAll(restoreJsonList(APP_CURRENCIES_PREF, Currency::class.java) ?: emptyList()) }
        }

        // Unlike the other object sections this one has no !!, so it is simply null before the
        // first store.
        override val shopSchedule: ShopSchedule? by resettableLazy(resettableLazyManager) {
            restoreJsonObject(SHOP_SCHEDULE_PREF, ShopSchedule::class.java)
        }

        override val appBrand: AppBrand by resettableLazy(resettableLazyManager) {
            restoreJsonObject(APP_BRAND_PREF, AppBrand::class.java)!!
        }

        override val appStyle: AppStyle by resettableLazy(resettableLazyManager) {
            restoreJsonObject(APP_STYLE_PREF, AppStyle::class.java)!!
        }

        override val appSettings: AppSettings by resettableLazy(resettableLazyManager) {
            restoreJsonObject(APP_SETTINGS_PREF, AppSettings::class.java)!!
        }

        override val termsOfUse: TermsOfUse by resettableLazy(resettableLazyManager) {
            restoreJsonObject(TERMS_OF_USE_PREF, TermsOfUse::class.java)!!
        }

        override val bookingConfig: BookingConfig by resettableLazy(resettableLazyManager) {
            restoreJsonObject(BOOKING_CONFIG_PREF, BookingConfig::class.java)!!
        }

        // Missing flags read as false. A stored true is written by Gson as the text true and read
        // back as true.
        override val isAuthPopupEnable: Boolean by resettableLazy(resettableLazyManager) {
            restoreJsonObject(AUTH_POPUP_PREF, Boolean::class.java) ?: false
        }

        override val isKramerApp: Boolean by resettableLazy(resettableLazyManager) {
            restoreJsonObject(KRAMER_APP_PREF, Boolean::class.java) ?: false
        }

        override val isPrivateApp: Boolean by resettableLazy(resettableLazyManager) {
            restoreJsonObject(PRIVATE_APP_PREF, Boolean::class.java) ?: false
        }

        // Also stored by store as a second copy of the same timeOffsetInHours that goes into
        // ShopSchedule; with 3 hours the key holds "3" and this property reads 3. Throws if never
        // stored.
        override val timeOffset: Int by resettableLazy(resettableLazyManager) {
            restoreJsonObject(TIME_OFFSET_PREF, Int::class.java)!!
        }

        override val timeFormat: TimeFormat by resettableLazy(resettableLazyManager) {
            restoreJsonObject(TIME_FORMAT_PREF, TimeFormat::class.java)!!
        }

        //----------------------------- Public interface --------------------------------------

        override fun isValid(): Boolean =
                restoreJsonObject(APP_BRAND_PREF, AppBrand::class.java) != null &&
                        restoreJsonObject(APP_SETTINGS_PREF, AppSettings::class.java) != null

        // Each call opens its own editor and calls apply, so the sixteen keys are not written as
        // one batch. apply updates the in-memory preferences at once, so a read right after this
        // method sees the new values.
        override fun store(appConfig: AppConfig) {
            // ShopSchedule is assembled here from the offset and daily schedules rather than taken
            // whole from appConfig.
            storeJsonObject(ShopSchedule(appConfig.timeOffsetInHours, appConfig.dailySchedules), SHOP_SCHEDULE_PREF)
            storeJsonObject(appConfig.deliveryProviders, DELIVERY_PROVIDERS_PREF)
            storeJsonObject(appConfig.currencies, APP_CURRENCIES_PREF)
            storeJsonObject(appConfig.isAuthPopupEnable, AUTH_POPUP_PREF)
            storeJsonObject(appConfig.isKramerApp, KRAMER_APP_PREF)
            storeJsonObject(appConfig.isPrivate, PRIVATE_APP_PREF)
            storeJsonObject(appConfig.appPopups, APP_POPUPS_PREF)
            storeJsonObject(appConfig.brand, APP_BRAND_PREF)
            storeJsonObject(appConfig.appStyle, APP_STYLE_PREF)
            storeJsonObject(appConfig.settings, APP_SETTINGS_PREF)
            storeJsonObject(appConfig.termsOfUseFileName, TERMS_OF_USE_FILE_NAME_PREF)
            storeJsonObject(appConfig.termsOfUse, TERMS_OF_USE_PREF)
            storeJsonObject(appConfig.bookingConfig, BOOKING_CONFIG_PREF)
            storeJsonObject(appConfig.socialLinks, SOCIAL_LINKS_PREF)
            storeJsonObject(appConfig.timeOffsetInHours, TIME_OFFSET_PREF)
            storeJsonObject(appConfig.timeFormat, TIME_FORMAT_PREF)

            // The same currency list is also stored under APP_CURRENCIES_PREF above, so the two
            // copies are written from one source.
            currenciesManager.store(appConfig.currencies)

            // Runs after all writes so the next property read goes through the shared manager
            // after the new JSON is in place.
            resettableLazyManager.reset()
        }

        // Leaves the stored preferences untouched; only the shared manager is reset.
        override fun disposeCache() {
            resettableLazyManager.reset()
        }

        //-------------------------------- Helpers --------------------------------------------

        private fun storeJsonObject(src: Any?, key: String) {
            // Gson turns a null src into the text null, which restoreJsonObject later decodes back
            // to null.
            val jsonValue = gson.toJson(src)
            sharedPreferences
                    .edit()
                    .putString(key, jsonValue)
                    .apply()
        }

        // With the null default, a missing key passes null to Gson, which returns null rather than
        // throwing.
        private fun <T> restoreJsonObject(key: String, classOfT: Class<T>): T? {
            val storedValue: String? = sharedPreferences.getString(key, null)
            return gson.fromJson<T>(storedValue, classOfT)
        }

        private fun <T> restoreJsonList(key: String, classOfT: Class<T>): List<T>? {
            // The "" default matters: Gson returns null for empty input, which the list properties
            // map to an empty list.
            val storedValue: String? = sharedPreferences.getString(key, "")
            // ListParameterizedType is built from classOfT and passed to Gson as the target Type
            // for the list.
            return gson.fromJson<List<T>>(storedValue, ListParameterizedType(classOfT))
        }

    }

    /**
     * These strings are the stored preference keys; renaming one leaves data saved under the old
     * key unread, which makes the !! properties throw.
     */
    companion object {

        private const val APP_SETTINGS_PREF = "APP_SETTINGS_PREF"
        private const val APP_STYLE_PREF = "APP_STYLE_PREF"
        private const val APP_BRAND_PREF = "APP_BRAND_PREF"
        private const val SHOP_SCHEDULE_PREF = "SHOP_SCHEDULE_PREF"
        private const val APP_CURRENCIES_PREF = "APP_CURRENCIES_PREF"
        private const val APP_POPUPS_PREF = "APP_POPUPS_PREF"
        private const val DELIVERY_PROVIDERS_PREF = "DELIVERY_PROVIDERS_PREF"
        private const val TERMS_OF_USE_FILE_NAME_PREF = "TERMS_OF_USE_FILE_NAME_PREF"
        private const val PRIVATE_APP_PREF = "PRIVATE_APP_PREF"
        private const val AUTH_POPUP_PREF = "AUTH_POPUP_PREF"
        private const val KRAMER_APP_PREF = "KRAMER_APP_PREF"
        private const val TERMS_OF_USE_PREF = "TERMS_OF_USE_PREF"
        private const val BOOKING_CONFIG_PREF = "BOOKING_CONFIG_PREF"
        private const val SOCIAL_LINKS_PREF = "SOCIAL_LINKS_PREF"
        private const val TIME_OFFSET_PREF = "TIME_OFFSET_PREF"
        private const val TIME_FORMAT_PREF = "TIME_FORMAT_PREF"

    }
}
