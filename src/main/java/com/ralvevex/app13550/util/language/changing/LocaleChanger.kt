package com.ralvevex.app13550.util.language.changing

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Build
import android.os.LocaleList
import com.ralvevex.app13550.util.language.storage.LocaleStorage
import com.ralvevex.app13550.util.language.storage.callbacks.ActivityCallbacks
import com.ralvevex.app13550.util.language.storage.callbacks.ApplicationCallbacks
import com.ralvevex.app13550.util.language.storage.impl.PreferenceLocaleStorage
import timber.log.Timber
import java.util.Locale

/**
 * Keeps the app in the language the user chose, whatever the device language is. The choice is
 * kept in a LocaleStorage and applied to the application, to every activity as it is created and
 * again after each system configuration change.
 *
 * Set it up once, from Application.onCreate: LocaleChanger.init(this). Afterwards
 * LocaleChanger.instance.setLocale(context, locale) changes the language; activities already on
 * screen keep their texts until they are recreated.
 */
class LocaleChanger private constructor(private val localeStorage: LocaleStorage) {

    val locale: Locale
        get() = localeStorage.getLocale()

    /**
     * Stores the locale and applies it to the context (and the application it belongs to).
     */
    fun setLocale(context: Context, locale: Locale) {
        localeStorage.saveLocale(locale)
        updateResources(context, locale)
    }

    /**
     * Applies the stored locale to the context without changing it.
     */
    internal fun setLocaleInternal(context: Context) {
        updateResources(context, localeStorage.getLocale())
    }

    /**
     * The activity's title was read before its resources got the stored locale, so it is read
     * again from the label declared for the activity, if it declares one.
     */
    internal fun resetActivityTitle(activity: Activity) {
        try {
            val info = activity.packageManager.getActivityInfo(activity.componentName, PackageManager.GET_META_DATA)
            if (info.labelRes != 0) {
                activity.setTitle(info.labelRes)
            }
        } catch (e: PackageManager.NameNotFoundException) {
            Timber.e(e, "resetActivityTitle")
        }
    }

    private fun registerCallbacks(application: Application) {
        application.registerActivityLifecycleCallbacks(ActivityCallbacks(this))
        application.registerComponentCallbacks(ApplicationCallbacks(application, this))
    }

    private fun updateResources(context: Context, locale: Locale) {
        Locale.setDefault(locale)
        updateConfiguration(context, locale)
        val appContext = context.applicationContext
        if (appContext != null && appContext !== context) {
            updateConfiguration(appContext, locale)
        }
    }

    @Suppress("DEPRECATION")
    private fun updateConfiguration(context: Context, locale: Locale) {
        val resources = context.resources
        val configuration = Configuration(resources.configuration)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            configuration.setLocales(LocaleList(locale))
        } else {
            configuration.setLocale(locale)
        }
        configuration.setLayoutDirection(locale)
        resources.updateConfiguration(configuration, resources.displayMetrics)
    }

    companion object {

        /**
         * Available once init has run; reading it earlier throws.
         */
        lateinit var instance: LocaleChanger
            private set

        /**
         * The entry point: call once from Application.onCreate. The choice is kept in the app's
         * preferences; until the user picks one, defaultLocale (the device locale) is used.
         */
        @JvmStatic
        @JvmOverloads
        fun init(application: Application, defaultLocale: Locale = Locale.getDefault()): LocaleChanger =
            init(application, PreferenceLocaleStorage(application, defaultLocale))

        /**
         * As above, with a storage of the caller's choice (e.g. InMemoryLocaleStorage in tests).
         */
        @JvmStatic
        fun init(application: Application, localeStorage: LocaleStorage): LocaleChanger {
            val localeChanger = LocaleChanger(localeStorage)
            localeChanger.registerCallbacks(application)
            localeChanger.setLocaleInternal(application)
            instance = localeChanger
            return localeChanger
        }
    }
}
