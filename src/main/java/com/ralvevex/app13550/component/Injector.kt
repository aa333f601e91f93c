/*
 * Dagger singleton component that wires the listed modules into one object graph. Objects built
 * outside Dagger, such as an activity base class, services and an exception type, are passed to
 * the inject methods to have their @Inject fields filled. The provision methods hand out graph
 * instances to callers that do not use field injection.
 */
package com.ralvevex.app13550.component

import com.ralvevex.app13550.UserLocationService
import com.ralvevex.app13550.activity.base.BaseActivity
import com.ralvevex.app13550.component.module.AccountManagerModule
import com.ralvevex.app13550.component.module.AppConfigStorageModule
import com.ralvevex.app13550.component.module.AppIdStorageModule
import com.ralvevex.app13550.component.module.AppModule
import com.ralvevex.app13550.component.module.CurrenciesModule
import com.ralvevex.app13550.component.module.GalleryLastPageStorageModule
import com.ralvevex.app13550.component.module.LoginPopupConfigModule
import com.ralvevex.app13550.component.module.MarketingPopupConfigModule
import com.ralvevex.app13550.component.module.MenuConfigStorageModule
import com.ralvevex.app13550.component.module.NotificationHandlerModule
import com.ralvevex.app13550.component.module.ProductCartManagerModule
import com.ralvevex.app13550.component.module.RepositoryModule
import com.ralvevex.app13550.component.module.RestModule
import com.ralvevex.app13550.component.module.ServerApiModule
import com.ralvevex.app13550.component.module.SharedPreferencesModule
import com.ralvevex.app13550.component.module.TokenErrorHandlerModule
import com.ralvevex.app13550.component.module.UnreadChatNotificationModule
import com.ralvevex.app13550.component.network.RetrofitException
import com.ralvevex.app13550.component.network.repository.AppConfigRepository
import com.ralvevex.app13550.component.network.repository.FileRepository
import com.ralvevex.app13550.component.network.repository.MyAccountRepository
import com.ralvevex.app13550.component.notification.NotificationHandler
import com.ralvevex.app13550.push.fcm.FirebaseNotificationService
import com.ralvevex.app13550.service.ChatService
import com.squareup.picasso.Picasso

import dagger.Component

import javax.inject.Singleton

@Singleton
@Component(
    modules = [
        AccountManagerModule::class,
        MarketingPopupConfigModule::class,
        AppModule::class,
        LoginPopupConfigModule::class,
        UnreadChatNotificationModule::class,
        AppConfigStorageModule::class,
        MenuConfigStorageModule::class,
        RepositoryModule::class,
        TokenErrorHandlerModule::class,
        RestModule::class,
        ServerApiModule::class,
        SharedPreferencesModule::class,
        ProductCartManagerModule::class,
        CurrenciesModule::class,
        NotificationHandlerModule::class,
        AppIdStorageModule::class,
        GalleryLastPageStorageModule::class
    ]
)
interface Injector {
    fun inject(e: RetrofitException)
    fun inject(activity: BaseActivity)
    fun inject(service: ChatService)
    fun inject(service: UserLocationService)
    fun inject(service: FirebaseNotificationService)
    // repositories
    fun fileRepository(): FileRepository
    fun appConfigRepository(): AppConfigRepository
    fun myAccountRepository(): MyAccountRepository
    fun notificationHandler(): NotificationHandler
    fun picasso(): Picasso
}
