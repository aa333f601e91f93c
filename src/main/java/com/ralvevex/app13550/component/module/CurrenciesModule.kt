/*
 * Dagger module that supplies one CurrenciesManager per component, built on the shared preferences
 * injected from the graph.
 */
package com.ralvevex.app13550.component.module

import android.content.SharedPreferences

import com.ralvevex.app13550.model.tool.CurrenciesManager

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
class CurrenciesModule {

    @Provides
    @Singleton
    internal fun provideCurrenciesManager(sharedPreferences: SharedPreferences) : CurrenciesManager {
        return CurrenciesManager(sharedPreferences)
    }
}
