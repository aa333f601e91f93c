/*
 * Provides one UnreadMessagesConfig, built on the default SharedPreferences from
 * SharedPreferencesModule and shared by all injection sites.
 */
package com.ralvevex.app13550.component.module

import android.content.SharedPreferences
import com.ralvevex.app13550.component.stat.UnreadMessagesConfig
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class UnreadChatNotificationModule {

    @Provides
    @Singleton
    internal fun provideUnreadMessagesConfig(sharedPreferences: SharedPreferences): UnreadMessagesConfig {
        return UnreadMessagesConfig(sharedPreferences)
    }
}
