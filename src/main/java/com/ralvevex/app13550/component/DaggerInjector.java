/*
 * Builds the application's object graph and hands it out to activities and services. The nested
 * Builder collects modules, creates a default for every module except AppModule, and calls the
 * private constructor. The constructor runs initialize, which wires each provider once and wraps
 * it in DoubleCheck, so each dependency is created lazily on its first get and then reused for the
 * life of this component. Data flows from the Application through SharedPreferences and Gson into
 * account, config and storage objects. It then flows through an OkHttp cache and client into
 * Retrofit, one API per feature, and repositories that share a single token error handler. The
 * accessor and inject methods only read these providers.
 */
package com.ralvevex.app13550.component;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.ralvevex.app13550.AppIdStorage;
import com.ralvevex.app13550.UserLocationService;
import com.ralvevex.app13550.UserLocationService_MembersInjector;
import com.ralvevex.app13550.activity.base.BaseActivity;
import com.ralvevex.app13550.activity.base.BaseActivity_MembersInjector;
import com.ralvevex.app13550.component.module.AccountManagerModule;
import com.ralvevex.app13550.component.module.AccountManagerModule_ProvideAccountManager$app_releaseFactory;
import com.ralvevex.app13550.component.module.AppConfigStorageModule;
import com.ralvevex.app13550.component.module.AppConfigStorageModule_ProvideAppConfigStorage$app_releaseFactory;
import com.ralvevex.app13550.component.module.AppIdStorageModule;
import com.ralvevex.app13550.component.module.AppIdStorageModule_ProvideAppIdStorage$app_releaseFactory;
import com.ralvevex.app13550.component.module.AppModule;
import com.ralvevex.app13550.component.module.AppModule_ProvidesApplication$app_releaseFactory;
import com.ralvevex.app13550.component.module.AppModule_ProvidesApplicationContext$app_releaseFactory;
import com.ralvevex.app13550.component.module.CurrenciesModule;
import com.ralvevex.app13550.component.module.CurrenciesModule_ProvideCurrenciesManager$app_releaseFactory;
import com.ralvevex.app13550.component.module.GalleryLastPageStorageModule;
import com.ralvevex.app13550.component.module.LikesConterSharePrefStorage;
import com.ralvevex.app13550.component.module.LikesConterSharePrefStorage_Factory;
import com.ralvevex.app13550.component.module.LoginPopupConfigModule;
import com.ralvevex.app13550.component.module.LoginPopupConfigModule_ProvideSharePopupConfig$app_releaseFactory;
import com.ralvevex.app13550.component.module.MarketingPopupConfigModule;
import com.ralvevex.app13550.component.module.MarketingPopupConfigModule_ProvideSharePopupConfig$app_releaseFactory;
import com.ralvevex.app13550.component.module.MenuConfigStorageModule;
import com.ralvevex.app13550.component.module.MenuConfigStorageModule_ProvideMenuConfigStorage$app_releaseFactory;
import com.ralvevex.app13550.component.module.NotificationHandlerModule;
import com.ralvevex.app13550.component.module.NotificationHandlerModule_ProvideNotificationHandler$app_releaseFactory;
import com.ralvevex.app13550.component.module.ProductCartManagerModule;
import com.ralvevex.app13550.component.module.ProductCartManagerModule_ProvideProductCartManager$app_releaseFactory;
import com.ralvevex.app13550.component.module.RepositoryModule;
import com.ralvevex.app13550.component.module.RepositoryModule_ProvidesAddonRepository$app_releaseFactory;
import com.ralvevex.app13550.component.module.RepositoryModule_ProvidesAppConfigRepository$app_releaseFactory;
import com.ralvevex.app13550.component.module.RepositoryModule_ProvidesBookingRepository$app_releaseFactory;
import com.ralvevex.app13550.component.module.RepositoryModule_ProvidesChatRepository$app_releaseFactory;
import com.ralvevex.app13550.component.module.RepositoryModule_ProvidesEventRepository$app_releaseFactory;
import com.ralvevex.app13550.component.module.RepositoryModule_ProvidesFeedRepository$app_releaseFactory;
import com.ralvevex.app13550.component.module.RepositoryModule_ProvidesFeedbackRepository$app_releaseFactory;
import com.ralvevex.app13550.component.module.RepositoryModule_ProvidesFileRepository$app_releaseFactory;
import com.ralvevex.app13550.component.module.RepositoryModule_ProvidesGalleryRepository$app_releaseFactory;
import com.ralvevex.app13550.component.module.RepositoryModule_ProvidesMyAccountRepository$app_releaseFactory;
import com.ralvevex.app13550.component.module.RepositoryModule_ProvidesShopRepository$app_releaseFactory;
import com.ralvevex.app13550.component.module.RestModule;
import com.ralvevex.app13550.component.module.RestModule_ProvideGson$app_releaseFactory;
import com.ralvevex.app13550.component.module.RestModule_ProvideImageDownloader$app_releaseFactory;
import com.ralvevex.app13550.component.module.RestModule_ProvideOkHttpCache$app_releaseFactory;
import com.ralvevex.app13550.component.module.RestModule_ProvideOkHttpClient$app_releaseFactory;
import com.ralvevex.app13550.component.module.RestModule_ProvidePicasso$app_releaseFactory;
import com.ralvevex.app13550.component.module.RestModule_ProvideRetrofit$app_releaseFactory;
import com.ralvevex.app13550.component.module.ServerApiModule;
import com.ralvevex.app13550.component.module.ServerApiModule_ProvidesAddonApi$app_releaseFactory;
import com.ralvevex.app13550.component.module.ServerApiModule_ProvidesAppConfigApi$app_releaseFactory;
import com.ralvevex.app13550.component.module.ServerApiModule_ProvidesBookingApi$app_releaseFactory;
import com.ralvevex.app13550.component.module.ServerApiModule_ProvidesChatApi$app_releaseFactory;
import com.ralvevex.app13550.component.module.ServerApiModule_ProvidesEventApi$app_releaseFactory;
import com.ralvevex.app13550.component.module.ServerApiModule_ProvidesFeedApi$app_releaseFactory;
import com.ralvevex.app13550.component.module.ServerApiModule_ProvidesFeedbackApi$app_releaseFactory;
import com.ralvevex.app13550.component.module.ServerApiModule_ProvidesFileApi$app_releaseFactory;
import com.ralvevex.app13550.component.module.ServerApiModule_ProvidesGalleryApi$app_releaseFactory;
import com.ralvevex.app13550.component.module.ServerApiModule_ProvidesMyAccountApi$app_releaseFactory;
import com.ralvevex.app13550.component.module.ServerApiModule_ProvidesRefreshTokenApi$app_releaseFactory;
import com.ralvevex.app13550.component.module.ServerApiModule_ProvidesShopApi$app_releaseFactory;
import com.ralvevex.app13550.component.module.SharedPreferencesModule;
import com.ralvevex.app13550.component.module.SharedPreferencesModule_ProvideSharedPreferences$app_releaseFactory;
import com.ralvevex.app13550.component.module.TokenErrorHandlerModule;
import com.ralvevex.app13550.component.module.TokenErrorHandlerModule_ProvidesTokenErrorHandler$app_releaseFactory;
import com.ralvevex.app13550.component.module.UnreadChatNotificationModule;
import com.ralvevex.app13550.component.module.UnreadChatNotificationModule_ProvideUnreadMessagesConfig$app_releaseFactory;
import com.ralvevex.app13550.component.network.ImageDownloader;
import com.ralvevex.app13550.component.network.RetrofitException;
import com.ralvevex.app13550.component.network.TokenErrorHandler;
import com.ralvevex.app13550.component.network.api.AddonApi;
import com.ralvevex.app13550.component.network.api.AppConfigApi;
import com.ralvevex.app13550.component.network.api.BookingApi;
import com.ralvevex.app13550.component.network.api.ChatApi;
import com.ralvevex.app13550.component.network.api.EventApi;
import com.ralvevex.app13550.component.network.api.FeedApi;
import com.ralvevex.app13550.component.network.api.FeedbackApi;
import com.ralvevex.app13550.component.network.api.FileApi;
import com.ralvevex.app13550.component.network.api.GalleryApi;
import com.ralvevex.app13550.component.network.api.MyAccountApi;
import com.ralvevex.app13550.component.network.api.RefreshTokenApi;
import com.ralvevex.app13550.component.network.api.ShopApi;
import com.ralvevex.app13550.component.network.repository.AddonRepository;
import com.ralvevex.app13550.component.network.repository.AppConfigRepository;
import com.ralvevex.app13550.component.network.repository.BookingRepository;
import com.ralvevex.app13550.component.network.repository.ChatRepository;
import com.ralvevex.app13550.component.network.repository.EventRepository;
import com.ralvevex.app13550.component.network.repository.FeedRepository;
import com.ralvevex.app13550.component.network.repository.FeedbackRepository;
import com.ralvevex.app13550.component.network.repository.FileRepository;
import com.ralvevex.app13550.component.network.repository.GalleryRepository;
import com.ralvevex.app13550.component.network.repository.MyAccountRepository;
import com.ralvevex.app13550.component.network.repository.ShopRepository;
import com.ralvevex.app13550.component.notification.NotificationHandler;
import com.ralvevex.app13550.component.stat.LoginPopupConfig;
import com.ralvevex.app13550.component.stat.MarketingPopupConfig;
import com.ralvevex.app13550.component.stat.UnreadMessagesConfig;
import com.ralvevex.app13550.model.tool.CurrenciesManager;
import com.ralvevex.app13550.model.tool.ProductCartManager;
import com.ralvevex.app13550.push.fcm.FirebaseNotificationService;
import com.ralvevex.app13550.push.fcm.FirebaseNotificationService_MembersInjector;
import com.ralvevex.app13550.service.ChatService;
import com.ralvevex.app13550.service.ChatService_MembersInjector;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Every provider field below is assigned exactly once, inside initialize, and each wraps a
 * DoubleCheck. Two calls to get on the same field therefore return the same object. That object is
 * also the one passed to any other provider that depends on it.
 */
public final class DaggerInjector implements Injector {
    private Provider<Context> applicationContextProvider;
    private Provider<Picasso> picassoProvider;
    private Provider<Application> applicationProvider;
    /**
     * Read by most storage and config providers, the account manager, the gallery repository and
     * two of the inject methods, so one SharedPreferences instance backs all of them.
     */
    private Provider<SharedPreferences> sharedPreferencesProvider;
    private Provider<UnreadMessagesConfig> unreadMessagesConfigProvider;
    /**
     * One Gson instance is shared by the account manager, both config storages, the notification
     * handler, Retrofit and the likes storage.
     */
    private Provider<Gson> gsonProvider;
    private Provider<AccountManager> accountManagerProvider;
    private Provider<Cache> okHttpCacheProvider;
    /**
     * Shared by Retrofit and Picasso, so API calls and image loads go through the same client and
     * its cache.
     */
    private Provider<OkHttpClient> okHttpClientProvider;
    /**
     * Source of all twelve API providers. Each API is created from this single Retrofit instance
     * the first time it is requested.
     */
    private Provider<Retrofit> retrofitProvider;
    private Provider<FeedApi> feedApiProvider;
    private Provider<RefreshTokenApi> refreshTokenApiProvider;
    /**
     * One handler, built from the refresh-token API and the account manager, is passed to all
     * eleven repositories.
     */
    private Provider<TokenErrorHandler> tokenErrorHandlerProvider;
    private Provider<FeedRepository> feedRepositoryProvider;
    private Provider<GalleryApi> galleryApiProvider;
    private Provider<GalleryRepository> galleryRepositoryProvider;
    private Provider<ShopApi> shopApiProvider;
    private Provider<ShopRepository> shopRepositoryProvider;
    private Provider<FileApi> fileApiProvider;
    private Provider<FileRepository> fileRepositoryProvider;
    private Provider<BookingApi> bookingApiProvider;
    private Provider<BookingRepository> bookingRepositoryProvider;
    private Provider<AppConfigApi> appConfigApiProvider;
    private Provider<AppConfigRepository> appConfigRepositoryProvider;
    private Provider<MyAccountApi> myAccountApiProvider;
    private Provider<MyAccountRepository> myAccountRepositoryProvider;
    private Provider<EventApi> eventApiProvider;
    private Provider<EventRepository> eventRepositoryProvider;
    private Provider<FeedbackApi> feedbackApiProvider;
    private Provider<FeedbackRepository> feedbackRepositoryProvider;
    private Provider<ChatApi> chatApiProvider;
    private Provider<ChatRepository> chatRepositoryProvider;
    private Provider<AddonApi> addonApiProvider;
    private Provider<AddonRepository> addonRepositoryProvider;
    private Provider<MarketingPopupConfig> marketingPopupConfigProvider;
    private Provider<LoginPopupConfig> loginPopupConfigProvider;
    private Provider<ImageDownloader> imageDownloaderProvider;
    private Provider<AppConfigStorage> appConfigStorageProvider;
    private Provider<MenuConfigStorage> menuConfigStorageProvider;
    private Provider<ProductCartManager> productCartManagerProvider;
    private Provider<CurrenciesManager> currenciesManagerProvider;
    private Provider<NotificationHandler> notificationHandlerProvider;
    /**
     * Feeds both the OkHttp client and BaseActivity, so both see the same stored id object.
     */
    private Provider<AppIdStorage> provideAppIdStorage$app_releaseProvider;
    private Provider<LikesConterSharePrefStorage> likesConterSharePrefStorageProvider;

    /**
     * Private, so a component can only come from Builder.build, which has already replaced absent
     * modules with defaults. The modules are not kept as fields. After initialize they are
     * reachable only through the factories that captured them.
     */
    private DaggerInjector(
            AccountManagerModule accountManagerModule,
            MarketingPopupConfigModule marketingPopupConfigModule,
            AppModule appModule,
            LoginPopupConfigModule loginPopupConfigModule,
            UnreadChatNotificationModule unreadChatNotificationModule,
            AppConfigStorageModule appConfigStorageModule,
            MenuConfigStorageModule menuConfigStorageModule,
            RepositoryModule repositoryModule,
            TokenErrorHandlerModule tokenErrorHandlerModule,
            RestModule restModule,
            ServerApiModule serverApiModule,
            SharedPreferencesModule sharedPreferencesModule,
            ProductCartManagerModule productCartManagerModule,
            CurrenciesModule currenciesModule,
            NotificationHandlerModule notificationHandlerModule,
            AppIdStorageModule appIdStorageModule) {
        // Wiring happens here in the constructor, so every provider field is set before any
        // accessor or inject method can be called on the new instance.
        initialize(
                accountManagerModule,
                marketingPopupConfigModule,
                appModule,
                loginPopupConfigModule,
                unreadChatNotificationModule,
                appConfigStorageModule,
                menuConfigStorageModule,
                repositoryModule,
                tokenErrorHandlerModule,
                restModule,
                serverApiModule,
                sharedPreferencesModule,
                productCartManagerModule,
                currenciesModule,
                notificationHandlerModule,
                appIdStorageModule);
    }

    /**
     * Entry point for creating the component. AppModule must be supplied on the returned builder
     * before build, while every other module is optional.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Order matters: each create call reads the current value of the provider fields it is given.
     * A dependency must therefore be assigned above the provider that uses it, or that factory
     * would capture null and fail on its first get. Nothing is actually built here. The objects
     * are made later, on the first get, by walking the chain. For example, the first
     * feedRepository get calls feedApi, then retrofit, then okHttpClient, then accountManager,
     * then sharedPreferences, then application.
     */
    @SuppressWarnings("unchecked")
    private void initialize(
            final AccountManagerModule accountManagerModule,
            final MarketingPopupConfigModule marketingPopupConfigModule,
            final AppModule appModule,
            final LoginPopupConfigModule loginPopupConfigModule,
            final UnreadChatNotificationModule unreadChatNotificationModule,
            final AppConfigStorageModule appConfigStorageModule,
            MenuConfigStorageModule menuConfigStorageModule,
            final RepositoryModule repositoryModule,
            final TokenErrorHandlerModule tokenErrorHandlerModule,
            final RestModule restModule,
            final ServerApiModule serverApiModule,
            final SharedPreferencesModule sharedPreferencesModule,
            final ProductCartManagerModule productCartManagerModule,
            final CurrenciesModule currenciesModule,
            final NotificationHandlerModule notificationHandlerModule,
            final AppIdStorageModule appIdStorageModule) {
        // Assigned first because SharedPreferences and the OkHttp cache are both built from the
        // Application.
        this.applicationProvider = DoubleCheck
                .provider(AppModule_ProvidesApplication$app_releaseFactory.create(appModule));

        // Every SharedPreferences consumer below receives this same cached provider, so all of
        // them read and write one preferences object.
        this.sharedPreferencesProvider =
                DoubleCheck.provider(
                        SharedPreferencesModule_ProvideSharedPreferences$app_releaseFactory.create(
                                sharedPreferencesModule, applicationProvider));

        // Must precede the account manager and the notification handler, which both take this
        // provider as input.
        this.unreadMessagesConfigProvider =
                DoubleCheck.provider(
                        UnreadChatNotificationModule_ProvideUnreadMessagesConfig$app_releaseFactory
                                .create(unreadChatNotificationModule, sharedPreferencesProvider));

        // Needs only the rest module, so it can be created before anything that serializes data.
        this.gsonProvider =
                DoubleCheck.provider(
                        RestModule_ProvideGson$app_releaseFactory.create(restModule));

        // Depends on SharedPreferences, the unread-messages config and Gson. It is later consumed
        // by the OkHttp client, the token error handler and the notification handler, and it is
        // injected into BaseActivity and ChatService.
        this.accountManagerProvider =
                DoubleCheck.provider(
                        AccountManagerModule_ProvideAccountManager$app_releaseFactory.create(
                                accountManagerModule,
                                sharedPreferencesProvider,
                                unreadMessagesConfigProvider,
                                gsonProvider));

        // Placed before the app config storage, which takes this provider as one of its inputs.
        this.currenciesManagerProvider =
                DoubleCheck.provider(
                        CurrenciesModule_ProvideCurrenciesManager$app_releaseFactory.create(
                                currenciesModule, sharedPreferencesProvider));

        // Built only from SharedPreferences. The factory method name ends in
        // ProvideSharePopupConfig, but its result is stored as the marketing popup config.
        this.marketingPopupConfigProvider =
                DoubleCheck.provider(
                        MarketingPopupConfigModule_ProvideSharePopupConfig$app_releaseFactory.create(
                                marketingPopupConfigModule, sharedPreferencesProvider));

        // A second value from AppModule, separate from applicationProvider. It is used by the
        // notification handler and Picasso, while applicationProvider serves SharedPreferences and
        // the HTTP cache.
        this.applicationContextProvider = DoubleCheck
                .provider(AppModule_ProvidesApplicationContext$app_releaseFactory.create(appModule));

        // Combines SharedPreferences and Gson, and must be assigned before the notification
        // handler, which reads it.
        this.menuConfigStorageProvider =
                DoubleCheck.provider(
                        MenuConfigStorageModule_ProvideMenuConfigStorage$app_releaseFactory.create(
                                menuConfigStorageModule, sharedPreferencesProvider, gsonProvider));

        // Takes four inputs: its module, SharedPreferences, Gson and the currencies manager. The
        // currencies manager therefore has to be assigned above this line.
        this.appConfigStorageProvider =
                DoubleCheck.provider(
                        AppConfigStorageModule_ProvideAppConfigStorage$app_releaseFactory.create(
                                appConfigStorageModule, sharedPreferencesProvider, gsonProvider, currenciesManagerProvider));

        // Has the most inputs of any provider here, six in all, so it sits after the context,
        // account manager, both config storages, Gson and the unread-messages config.
        this.notificationHandlerProvider =
                DoubleCheck.provider(
                        NotificationHandlerModule_ProvideNotificationHandler$app_releaseFactory
                                .create(
                                        notificationHandlerModule,
                                        applicationContextProvider,
                                        accountManagerProvider,
                                        menuConfigStorageProvider,
                                        appConfigStorageProvider,
                                        gsonProvider,
                                        unreadMessagesConfigProvider));

        // Must exist before the OkHttp client, which is given this provider.
        this.provideAppIdStorage$app_releaseProvider =
                DoubleCheck.provider(
                        AppIdStorageModule_ProvideAppIdStorage$app_releaseFactory.create(
                                appIdStorageModule, sharedPreferencesProvider));

        // The HTTP cache is built from the Application. Because it is cached by DoubleCheck, only
        // one Cache object is ever handed to the client.
        this.okHttpCacheProvider =
                DoubleCheck.provider(
                        RestModule_ProvideOkHttpCache$app_releaseFactory.create(restModule, applicationProvider));

        // The client is assembled from the account manager, the app id storage and the cache. All
        // three are assigned above, and the client is itself shared by Retrofit and Picasso.
        this.okHttpClientProvider =
                DoubleCheck.provider(
                        RestModule_ProvideOkHttpClient$app_releaseFactory.create(
                                restModule,
                                accountManagerProvider,
                                provideAppIdStorage$app_releaseProvider,
                                okHttpCacheProvider));

        // Retrofit uses the shared Gson and the shared client. Every API below is created from
        // this one Retrofit instance.
        this.retrofitProvider =
                DoubleCheck.provider(
                        RestModule_ProvideRetrofit$app_releaseFactory.create(
                                restModule, gsonProvider, okHttpClientProvider));

        // Each API provider takes only the server API module and Retrofit, and is paired with a
        // repository directly below.
        this.feedApiProvider =
                DoubleCheck.provider(
                        ServerApiModule_ProvidesFeedApi$app_releaseFactory.create(
                                serverApiModule, retrofitProvider));

        // This API has no repository of its own. It is consumed only by the token error handler
        // and is not exposed by any accessor.
        this.refreshTokenApiProvider =
                DoubleCheck.provider(
                        ServerApiModule_ProvidesRefreshTokenApi$app_releaseFactory.create(
                                serverApiModule, retrofitProvider));

        // Built from the refresh-token API and the account manager. Because of DoubleCheck, the
        // single instance is shared by every repository below.
        this.tokenErrorHandlerProvider =
                DoubleCheck.provider(
                        TokenErrorHandlerModule_ProvidesTokenErrorHandler$app_releaseFactory.create(
                                tokenErrorHandlerModule,
                                refreshTokenApiProvider,
                                accountManagerProvider));

        // Every repository here takes its feature API plus the shared token error handler,
        // following the same pattern as this one.
        this.feedRepositoryProvider =
                DoubleCheck.provider(
                        RepositoryModule_ProvidesFeedRepository$app_releaseFactory.create(
                                repositoryModule, feedApiProvider, tokenErrorHandlerProvider));

        this.galleryApiProvider =
                DoubleCheck.provider(
                        ServerApiModule_ProvidesGalleryApi$app_releaseFactory.create(
                                serverApiModule, retrofitProvider));

        // The only repository that also receives SharedPreferences in addition to its API and the
        // token error handler.
        this.galleryRepositoryProvider =
                DoubleCheck.provider(
                        RepositoryModule_ProvidesGalleryRepository$app_releaseFactory.create(
                                repositoryModule,
                                galleryApiProvider,
                                tokenErrorHandlerProvider,
                                sharedPreferencesProvider));

        // The shop, file, booking, app config, account, event, feedback, chat and addon pairs
        // below all repeat the API-then-repository step. Each API must be assigned before its
        // repository.
        this.shopApiProvider =
                DoubleCheck.provider(
                        ServerApiModule_ProvidesShopApi$app_releaseFactory.create(
                                serverApiModule, retrofitProvider));

        this.shopRepositoryProvider =
                DoubleCheck.provider(
                        RepositoryModule_ProvidesShopRepository$app_releaseFactory.create(
                                repositoryModule, shopApiProvider, tokenErrorHandlerProvider));

        this.fileApiProvider =
                DoubleCheck.provider(
                        ServerApiModule_ProvidesFileApi$app_releaseFactory.create(
                                serverApiModule, retrofitProvider));

        this.fileRepositoryProvider =
                DoubleCheck.provider(
                        RepositoryModule_ProvidesFileRepository$app_releaseFactory.create(
                                repositoryModule, fileApiProvider, tokenErrorHandlerProvider));

        this.bookingApiProvider =
                DoubleCheck.provider(
                        ServerApiModule_ProvidesBookingApi$app_releaseFactory.create(
                                serverApiModule, retrofitProvider));

        this.bookingRepositoryProvider =
                DoubleCheck.provider(
                        RepositoryModule_ProvidesBookingRepository$app_releaseFactory.create(
                                repositoryModule, bookingApiProvider, tokenErrorHandlerProvider));

        this.appConfigApiProvider =
                DoubleCheck.provider(
                        ServerApiModule_ProvidesAppConfigApi$app_releaseFactory.create(
                                serverApiModule, retrofitProvider));

        this.appConfigRepositoryProvider =
                DoubleCheck.provider(
                        RepositoryModule_ProvidesAppConfigRepository$app_releaseFactory.create(
                                repositoryModule, appConfigApiProvider, tokenErrorHandlerProvider));

        this.myAccountApiProvider =
                DoubleCheck.provider(
                        ServerApiModule_ProvidesMyAccountApi$app_releaseFactory.create(
                                serverApiModule, retrofitProvider));

        this.myAccountRepositoryProvider =
                DoubleCheck.provider(
                        RepositoryModule_ProvidesMyAccountRepository$app_releaseFactory.create(
                                repositoryModule, myAccountApiProvider, tokenErrorHandlerProvider));

        this.eventApiProvider =
                DoubleCheck.provider(
                        ServerApiModule_ProvidesEventApi$app_releaseFactory.create(
                                serverApiModule, retrofitProvider));

        this.eventRepositoryProvider =
                DoubleCheck.provider(
                        RepositoryModule_ProvidesEventRepository$app_releaseFactory.create(
                                repositoryModule, eventApiProvider, tokenErrorHandlerProvider));

        this.feedbackApiProvider =
                DoubleCheck.provider(
                        ServerApiModule_ProvidesFeedbackApi$app_releaseFactory.create(
                                serverApiModule, retrofitProvider));

        this.feedbackRepositoryProvider =
                DoubleCheck.provider(
                        RepositoryModule_ProvidesFeedbackRepository$app_releaseFactory.create(
                                repositoryModule, feedbackApiProvider, tokenErrorHandlerProvider));

        this.chatApiProvider =
                DoubleCheck.provider(
                        ServerApiModule_ProvidesChatApi$app_releaseFactory.create(
                                serverApiModule, retrofitProvider));

        this.chatRepositoryProvider =
                DoubleCheck.provider(
                        RepositoryModule_ProvidesChatRepository$app_releaseFactory.create(
                                repositoryModule, chatApiProvider, tokenErrorHandlerProvider));

        this.addonApiProvider =
                DoubleCheck.provider(
                        ServerApiModule_ProvidesAddonApi$app_releaseFactory.create(
                                serverApiModule, retrofitProvider));

        this.addonRepositoryProvider =
                DoubleCheck.provider(
                        RepositoryModule_ProvidesAddonRepository$app_releaseFactory.create(
                                repositoryModule, addonApiProvider, tokenErrorHandlerProvider));

        // Built only from SharedPreferences. The factory method name ends in
        // ProvideSharePopupConfig, like the marketing one, but the result is the login popup
        // config.
        this.loginPopupConfigProvider =
                DoubleCheck.provider(
                        LoginPopupConfigModule_ProvideSharePopupConfig$app_releaseFactory.create(
                                loginPopupConfigModule, sharedPreferencesProvider));

        // Picasso receives the application context and the same OkHttp client as Retrofit, so
        // image requests share that client's configuration and cache.
        this.picassoProvider =
                DoubleCheck.provider(
                        RestModule_ProvidePicasso$app_releaseFactory.create(
                                restModule, applicationContextProvider, okHttpClientProvider));

        // Wraps the single Picasso instance, so it must be assigned after picassoProvider.
        this.imageDownloaderProvider =
                DoubleCheck.provider(
                        RestModule_ProvideImageDownloader$app_releaseFactory.create(
                                restModule, picassoProvider));

        // Takes no other provider. One cart manager instance is handed to every BaseActivity
        // injected by this component, so cart contents are shared across screens.
        this.productCartManagerProvider =
                DoubleCheck.provider(
                        ProductCartManagerModule_ProvideProductCartManager$app_releaseFactory.create(
                                productCartManagerModule));

        // Created through its own factory rather than a module, so no module argument is passed.
        // It still shares SharedPreferences and Gson with the rest of the graph.
        this.likesConterSharePrefStorageProvider = DoubleCheck
                .provider(LikesConterSharePrefStorage_Factory.create(sharedPreferencesProvider, gsonProvider));
    }

    /**
     * Fills the activity's members through injectBaseActivity; the returned instance is discarded.
     */
    @Override
    public void inject(BaseActivity activity) {
        injectBaseActivity(activity);
    }

    /**
     * Returns the one cached handler. The first call may build the context, account manager, both
     * config storages and their dependencies.
     */
    @Override
    public NotificationHandler notificationHandler() {
        return notificationHandlerProvider.get();
    }

    /**
     * The first call walks file repository, file API, Retrofit and the OkHttp client chain. Later
     * calls return the same repository.
     */
    @Override
    public FileRepository fileRepository() {
        return fileRepositoryProvider.get();
    }

    /**
     * The same app config repository instance is also injected into BaseActivity,
     * FirebaseNotificationService and UserLocationService.
     */
    @Override
    public AppConfigRepository appConfigRepository() {
        return appConfigRepositoryProvider.get();
    }

    /**
     * Same cached repository that BaseActivity receives.
     */
    @Override
    public MyAccountRepository myAccountRepository() {
        return myAccountRepositoryProvider.get();
    }

    /**
     * Returns the shared Picasso instance that also backs the image downloader.
     */
    @Override
    public Picasso picasso() {
        return picassoProvider.get();
    }


    /**
     * Delegates to injectFirebaseNotificationService, which sets three members.
     */
    @Override
    public void inject(FirebaseNotificationService service) {
        injectFirebaseNotificationService(service);
    }

    /**
     * Delegates to injectUserLocationService, which sets one member.
     */
    @Override
    public void inject(UserLocationService service) {
        injectUserLocationService(service);
    }

    /**
     * Delegates to injectChatService, which sets two members.
     */
    @Override
    public void inject(ChatService service) {
        injectChatService(service);
    }

    /**
     * Sets 24 members in a fixed sequence. Each get either returns the cached instance or builds
     * it and its dependencies on first use. The first activity injected therefore triggers
     * creation of most of the graph, including the HTTP stack, and every later activity receives
     * the very same objects.
     */
    private BaseActivity injectBaseActivity(BaseActivity instance) {
        BaseActivity_MembersInjector.injectAccountManager(instance, accountManagerProvider.get());
        BaseActivity_MembersInjector.injectCurrenciesManager(instance, currenciesManagerProvider.get());
        BaseActivity_MembersInjector.injectMarketingPopupConfig(instance, marketingPopupConfigProvider.get());
        BaseActivity_MembersInjector.injectNotificationHandler(instance, notificationHandlerProvider.get());
        BaseActivity_MembersInjector.injectFeedRepository(instance, feedRepositoryProvider.get());
        BaseActivity_MembersInjector.injectGalleryRepository(instance, galleryRepositoryProvider.get());
        BaseActivity_MembersInjector.injectShopRepository(instance, shopRepositoryProvider.get());
        BaseActivity_MembersInjector.injectFileRepository(instance, fileRepositoryProvider.get());
        BaseActivity_MembersInjector.injectBookingRepository(instance, bookingRepositoryProvider.get());
        BaseActivity_MembersInjector.injectAppConfigRepository(instance, appConfigRepositoryProvider.get());
        BaseActivity_MembersInjector.injectMyAccountRepository(instance, myAccountRepositoryProvider.get());
        BaseActivity_MembersInjector.injectEventRepository(instance, eventRepositoryProvider.get());
        BaseActivity_MembersInjector.injectFeedbackRepository(instance, feedbackRepositoryProvider.get());
        BaseActivity_MembersInjector.injectChatRepository(instance, chatRepositoryProvider.get());
        BaseActivity_MembersInjector.injectAddonRepository(instance, addonRepositoryProvider.get());
        BaseActivity_MembersInjector.injectLoginPopupConfig(instance, loginPopupConfigProvider.get());
        BaseActivity_MembersInjector.injectUnreadMessagesConfig(instance, unreadMessagesConfigProvider.get());
        BaseActivity_MembersInjector.injectImageDownloader(instance, imageDownloaderProvider.get());
        BaseActivity_MembersInjector.injectProductCartManager(instance, productCartManagerProvider.get());
        BaseActivity_MembersInjector.injectAppConfigStorage(instance, appConfigStorageProvider.get());
        BaseActivity_MembersInjector.injectMenuConfigStorage(instance, menuConfigStorageProvider.get());
        BaseActivity_MembersInjector.injectAppIdStorage(instance, provideAppIdStorage$app_releaseProvider.get());
        BaseActivity_MembersInjector.injectLikeStorage(instance, likesConterSharePrefStorageProvider.get());
        BaseActivity_MembersInjector.injectSharedPreferences(instance, sharedPreferencesProvider.get());
        return instance;
    }

    /**
     * Gives the service the same notification handler, SharedPreferences and app config repository
     * that activities receive.
     */
    private FirebaseNotificationService injectFirebaseNotificationService(
            FirebaseNotificationService instance) {
        FirebaseNotificationService_MembersInjector.injectNotificationHandler(
                instance, notificationHandlerProvider.get());
        FirebaseNotificationService_MembersInjector.injectSharedPreferences(
                instance, sharedPreferencesProvider.get());
        FirebaseNotificationService_MembersInjector.injectAppConfigRepository(
                instance, appConfigRepositoryProvider.get());
        return instance;
    }

    /**
     * Sets only the app config repository, so injecting this service alone builds just that
     * repository's chain: API, Retrofit, client and their inputs.
     */
    private UserLocationService injectUserLocationService(UserLocationService instance) {
        UserLocationService_MembersInjector.injectAppConfigRepository(instance,
                appConfigRepositoryProvider.get());
        return instance;
    }

    /**
     * Shares the account manager and notification handler instances with activities and the
     * Firebase service.
     */
    private ChatService injectChatService(ChatService instance) {
        ChatService_MembersInjector.injectMAccountManager(instance, accountManagerProvider.get());
        ChatService_MembersInjector.injectMNotificationHandler(instance,
                notificationHandlerProvider.get());
        return instance;
    }

    /**
     * Reads no provider and leaves the exception unchanged.
     */
    @Override
    public void inject(RetrofitException retrofitException) {

    }

    /**
     * Collects optional module instances. Any module left unset is replaced with a freshly
     * constructed default in build, except AppModule, which has no default.
     */
    public static final class Builder {
        private AccountManagerModule accountManagerModule;
        private MarketingPopupConfigModule marketingPopupConfigModule;

        private AppModule appModule;
        private LoginPopupConfigModule loginPopupConfigModule;
        private UnreadChatNotificationModule unreadChatNotificationModule;
        private AppConfigStorageModule appConfigStorageModule;
        private MenuConfigStorageModule menuConfigStorageModule;
        private RepositoryModule repositoryModule;
        private TokenErrorHandlerModule tokenErrorHandlerModule;
        private RestModule restModule;
        private ServerApiModule serverApiModule;
        private SharedPreferencesModule sharedPreferencesModule;
        private ProductCartManagerModule productCartManagerModule;
        private CurrenciesModule currenciesModule;
        private NotificationHandlerModule notificationHandlerModule;
        private AppIdStorageModule appIdStorageModule;

        private Builder() {}

        /**
         * Each setter rejects null through checkNotNull, which throws NullPointerException. A
         * module, once set, can be replaced but never cleared back to the default.
         */
        public Builder accountManagerModule(AccountManagerModule accountManagerModule) {
            this.accountManagerModule = Preconditions.checkNotNull(accountManagerModule);
            return this;
        }

        public Builder marketingPopupConfigModule(
                MarketingPopupConfigModule marketingPopupConfigModule) {
            this.marketingPopupConfigModule = Preconditions.checkNotNull(marketingPopupConfigModule);
            return this;
        }

        /**
         * AppModule is the one module build insists on, since both the Application and the
         * application context come from it.
         */
        public Builder appModule(AppModule appModule) {
            this.appModule = Preconditions.checkNotNull(appModule);
            return this;
        }

        public Builder loginPopupConfigModule(LoginPopupConfigModule loginPopupConfigModule) {
            this.loginPopupConfigModule = Preconditions.checkNotNull(loginPopupConfigModule);
            return this;
        }

        public Builder unreadChatNotificationModule(UnreadChatNotificationModule unreadChatNotificationModule) {
            this.unreadChatNotificationModule = Preconditions.checkNotNull(unreadChatNotificationModule);
            return this;
        }

        public Builder appConfigStorageModule(AppConfigStorageModule appConfigStorageModule) {
            this.appConfigStorageModule = Preconditions.checkNotNull(appConfigStorageModule);
            return this;
        }

        public Builder menuConfigStorageModule(MenuConfigStorageModule menuConfigStorageModule) {
            this.menuConfigStorageModule = Preconditions.checkNotNull(menuConfigStorageModule);
            return this;
        }

        public Builder repositoryModule(RepositoryModule repositoryModule) {
            this.repositoryModule = Preconditions.checkNotNull(repositoryModule);
            return this;
        }

        public Builder tokenErrorHandlerModule(
                TokenErrorHandlerModule tokenErrorHandlerModule) {
            this.tokenErrorHandlerModule = Preconditions.checkNotNull(tokenErrorHandlerModule);
            return this;
        }

        public Builder restModule(RestModule restModule) {
            this.restModule = Preconditions.checkNotNull(restModule);
            return this;
        }

        public Builder serverApiModule(ServerApiModule serverApiModule) {
            this.serverApiModule = Preconditions.checkNotNull(serverApiModule);
            return this;
        }

        public Builder sharedPreferencesModule(
                SharedPreferencesModule sharedPreferencesModule) {
            this.sharedPreferencesModule = Preconditions.checkNotNull(sharedPreferencesModule);
            return this;
        }

        public Builder productCartManagerModule(ProductCartManagerModule productCartManagerModule) {
            this.productCartManagerModule = Preconditions.checkNotNull(productCartManagerModule);
            return this;
        }

        public Builder currenciesModule(CurrenciesModule currenciesModule) {
            this.currenciesModule = Preconditions.checkNotNull(currenciesModule);
            return this;
        }

        public Builder notificationHandlerModule(NotificationHandlerModule notificationHandlerModule) {
            this.notificationHandlerModule = Preconditions.checkNotNull(notificationHandlerModule);
            return this;
        }

        public Builder appIdStorageModule(AppIdStorageModule appIdStorageModule) {
            this.appIdStorageModule = Preconditions.checkNotNull(appIdStorageModule);
            return this;
        }

        /**
         * Accepted only for compatibility: the argument is null-checked and then dropped, and no
         * provider in this component uses it.
         */
        @Deprecated
        public Builder galleryLastPageStorageModule(GalleryLastPageStorageModule galleryLastPageStorageModule) {
            Preconditions.checkNotNull(galleryLastPageStorageModule);
            return this;
        }

        /**
         * Fills each missing module with a default and stores it back into the builder. A second
         * build on the same builder therefore reuses those module objects but returns a new
         * component whose DoubleCheck providers, and so its singletons, are separate.
         */
        public Injector build() {
            if (accountManagerModule == null) {
                this.accountManagerModule = new AccountManagerModule();
            }
            if (marketingPopupConfigModule == null) {
                this.marketingPopupConfigModule = new MarketingPopupConfigModule();
            }
            // Throws IllegalStateException when appModule was never set. Modules checked before
            // this line have already been defaulted, but no component is created.
            Preconditions.checkBuilderRequirement(appModule, AppModule.class);
            if (loginPopupConfigModule == null) {
                this.loginPopupConfigModule = new LoginPopupConfigModule();
            }
            if (unreadChatNotificationModule == null) {
                this.unreadChatNotificationModule = new UnreadChatNotificationModule();
            }
            if (appConfigStorageModule == null) {
                this.appConfigStorageModule = new AppConfigStorageModule();
            }
            if (menuConfigStorageModule == null) {
                this.menuConfigStorageModule = new MenuConfigStorageModule();
            }
            if (repositoryModule == null) {
                this.repositoryModule = new RepositoryModule();
            }
            if (tokenErrorHandlerModule == null) {
                this.tokenErrorHandlerModule = new TokenErrorHandlerModule();
            }
            if (restModule == null) {
                this.restModule = new RestModule();
            }
            if (serverApiModule == null) {
                this.serverApiModule = new ServerApiModule();
            }
            if (sharedPreferencesModule == null) {
                this.sharedPreferencesModule = new SharedPreferencesModule();
            }
            if (productCartManagerModule == null) {
                this.productCartManagerModule = new ProductCartManagerModule();
            }
            if (currenciesModule == null) {
                this.currenciesModule = new CurrenciesModule();
            }
            if (notificationHandlerModule == null) {
                this.notificationHandlerModule = new NotificationHandlerModule();
            }
            if (appIdStorageModule == null) {
                this.appIdStorageModule = new AppIdStorageModule();
            }

            // The argument order must match the constructor's parameter list. Several parameters
            // have distinct types, so a swap would fail to compile rather than silently miswire.
            return new DaggerInjector(
                    accountManagerModule,
                    marketingPopupConfigModule,
                    appModule,
                    loginPopupConfigModule,
                    unreadChatNotificationModule,
                    appConfigStorageModule,
                    menuConfigStorageModule,
                    repositoryModule,
                    tokenErrorHandlerModule,
                    restModule,
                    serverApiModule,
                    sharedPreferencesModule,
                    productCartManagerModule,
                    currenciesModule,
                    notificationHandlerModule,
                    appIdStorageModule
            );
        }
    }
}
