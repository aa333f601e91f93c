/*
 * Creates one implementation for each server API interface, all built from the single Retrofit
 * provided by RestModule. Every call therefore shares its base URL, Gson converter, coroutine call
 * adapter and the header-adding OkHttpClient behind it. Each provider only calls retrofit.create,
 * which turns the interface's annotated methods into HTTP requests.
 */
package com.ralvevex.app13550.component.module

import com.ralvevex.app13550.component.network.api.AddonApi
import com.ralvevex.app13550.component.network.api.AppConfigApi
import com.ralvevex.app13550.component.network.api.BookingApi
import com.ralvevex.app13550.component.network.api.ChatApi
import com.ralvevex.app13550.component.network.api.EventApi
import com.ralvevex.app13550.component.network.api.FeedApi
import com.ralvevex.app13550.component.network.api.FeedbackApi
import com.ralvevex.app13550.component.network.api.FileApi
import com.ralvevex.app13550.component.network.api.GalleryApi
import com.ralvevex.app13550.component.network.api.MyAccountApi
import com.ralvevex.app13550.component.network.api.RefreshTokenApi
import com.ralvevex.app13550.component.network.api.ShopApi
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import retrofit2.Retrofit

@Module
class ServerApiModule {

    @Provides
    @Singleton
    internal fun providesFeedApi(retrofit: Retrofit): FeedApi {
        return retrofit.create(FeedApi::class.java)
    }

    @Provides
    @Singleton
    internal fun providesAddonApi(retrofit: Retrofit): AddonApi {
        return retrofit.create(AddonApi::class.java)
    }

    @Provides
    @Singleton
    internal fun providesAppConfigApi(retrofit: Retrofit): AppConfigApi {
        return retrofit.create(AppConfigApi::class.java)
    }

    @Provides
    @Singleton
    internal fun providesBookingApi(retrofit: Retrofit): BookingApi {
        return retrofit.create(BookingApi::class.java)
    }

    @Provides
    @Singleton
    internal fun providesChatApi(retrofit: Retrofit): ChatApi {
        return retrofit.create(ChatApi::class.java)
    }

    @Provides
    @Singleton
    internal fun providesEventApi(retrofit: Retrofit): EventApi {
        return retrofit.create(EventApi::class.java)
    }

    @Provides
    @Singleton
    internal fun providesFeedbackApi(retrofit: Retrofit): FeedbackApi {
        return retrofit.create(FeedbackApi::class.java)
    }

    @Provides
    @Singleton
    internal fun providesFileApi(retrofit: Retrofit): FileApi {
        return retrofit.create(FileApi::class.java)
    }

    @Provides
    @Singleton
    internal fun providesGalleryApi(retrofit: Retrofit): GalleryApi {
        return retrofit.create(GalleryApi::class.java)
    }

    @Provides
    @Singleton
    internal fun providesMyAccountApi(retrofit: Retrofit): MyAccountApi {
        return retrofit.create(MyAccountApi::class.java)
    }

    @Provides
    @Singleton
    internal fun providesShopApi(retrofit: Retrofit): ShopApi {
        return retrofit.create(ShopApi::class.java)
    }

    @Provides
    @Singleton
    internal fun providesRefreshTokenApi(retrofit: Retrofit): RefreshTokenApi {
        // Refresh-token calls use the same client as the other APIs, so they pass through the same
        // interceptors, including the 401 event.
        return retrofit.create(RefreshTokenApi::class.java)
    }
}
