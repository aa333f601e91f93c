/*
 * Dagger module that supplies one LoginPopupConfig per component, built over the shared
 * preferences injected from the graph.
 */
package com.ralvevex.app13550.component.module

import android.content.SharedPreferences

import com.ralvevex.app13550.component.stat.LoginPopupConfig

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
class LoginPopupConfigModule {

    @Provides
    @Singleton
    internal fun provideSharePopupConfig(sharedPreferences: SharedPreferences) : LoginPopupConfig {
        return LoginPopupConfig(sharedPreferences)
    }
}
