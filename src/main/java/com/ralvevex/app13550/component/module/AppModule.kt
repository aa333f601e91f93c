/*
 * Dagger module built around the Application passed to its constructor. It exposes that
 * Application and its application context as singletons for injection.
 */
package com.ralvevex.app13550.component.module

import android.app.Application
import android.content.Context

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
class AppModule(private val application: Application) {

    @Provides
    @Singleton
    internal fun providesApplication(): Application {
        return application
    }

    @Provides
    @Singleton
    internal fun providesApplicationContext(): Context {
        return application.applicationContext
    }
}
