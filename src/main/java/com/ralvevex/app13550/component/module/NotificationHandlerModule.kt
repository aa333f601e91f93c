/*
 * Gives the object graph one shared NotificationHandler. It is built from the Context, the account
 * manager, the menu and app config storages, the Gson instance and the unread-messages config.
 * Dagger supplies every argument from other bindings, so each one must be bound in the same
 * component. @Singleton keeps a single handler per component.
 */
package com.ralvevex.app13550.component.module

import android.content.Context
import com.ralvevex.app13550.component.AccountManager
import com.ralvevex.app13550.component.AppConfigStorage
import com.ralvevex.app13550.component.MenuConfigStorage
import com.ralvevex.app13550.component.notification.NotificationHandler
import com.ralvevex.app13550.component.stat.UnreadMessagesConfig
import com.google.gson.Gson
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class NotificationHandlerModule {

    @Singleton
    @Provides
    internal fun provideNotificationHandler(context: Context,
                                            accountManager: AccountManager,
                                            menuConfigStorage: MenuConfigStorage,
                                            appConfigStorage: AppConfigStorage,
                                            gson: Gson,
                                            unreadMessagesConfig: UnreadMessagesConfig)
            : NotificationHandler {
        return NotificationHandler(context, accountManager, menuConfigStorage, appConfigStorage, gson, unreadMessagesConfig)
    }

}
