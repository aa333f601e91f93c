/*
 * Dagger module that supplies one MarketingPopupConfig per component, built over the shared
 * preferences injected from the graph.
 */
package com.ralvevex.app13550.component.module

import android.content.SharedPreferences

import com.ralvevex.app13550.component.stat.MarketingPopupConfig

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
class MarketingPopupConfigModule {

    @Provides
    @Singleton
    internal fun provideSharePopupConfig(sharedPreferences: SharedPreferences) : MarketingPopupConfig {
        return MarketingPopupConfig(sharedPreferences)
    }
}
