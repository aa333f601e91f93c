package com.ralvevex.app13550

import android.app.Application

import androidx.appcompat.app.AppCompatActivity

import com.ralvevex.app13550.component.DaggerInjector
import com.ralvevex.app13550.component.Injector
import com.ralvevex.app13550.component.module.AppModule
import com.ralvevex.app13550.util.language.changing.LocaleChanger
import com.squareup.picasso.Picasso

import io.realm.Realm

import timber.log.Timber

class MainApplication : Application() {

    /**
     * Built in onCreate; activities and services inject themselves through it.
     */
    var injector: Injector? = null
        private set

    /**
     * The resumed activity, set and cleared by BaseActivity.
     */
    var currentActivity: AppCompatActivity? = null

    override fun onCreate() {
        super.onCreate()
        if (Configuration.SHOW_LOGS) {
            Timber.plant(Timber.DebugTree())
        }
        Realm.init(this)
        LocaleChanger.init(this)

        val injector = DaggerInjector.builder().appModule(AppModule(this)).build()
        this.injector = injector

        // Picasso.get() (used by the ImageDownloader) then returns the injected Picasso, which
        // loads through the app's OkHttpClient and its cache.
        try {
            Picasso.setSingletonInstance(injector.picasso())
        } catch (e: IllegalStateException) {
            // a singleton is already set in this process (another Application instance made it)
            Timber.w(e)
        }
    }
}
