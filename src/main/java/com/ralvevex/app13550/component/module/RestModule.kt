/*
 * Builds the app's HTTP stack as Dagger singletons: a 10 MiB disk cache feeds one OkHttpClient,
 * and that client backs both Retrofit (which also takes the snake_case Gson) and a Picasso
 * instance. The client's two interceptors act only on requests whose URL contains the server API
 * URL. They add auth, app id and version headers and post an event on 401 replies. The provided
 * ImageDownloader runs Picasso loads for image names, local files and plain URLs.
 */
package com.ralvevex.app13550.component.module

import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.ralvevex.app13550.AppIdStorage
import com.ralvevex.app13550.Configuration
import com.ralvevex.app13550.component.AccountManager
import com.ralvevex.app13550.component.network.ImageDownloader
import com.ralvevex.app13550.model.eventbus.UnauthorizedReceivedEvent
import com.ralvevex.app13550.util.gson.LocalDateTimeSerializer
import com.ralvevex.app13550.util.gson.LocalTimeSerializer
import com.ralvevex.app13550.util.imageUrl
import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.jakewharton.picasso.OkHttp3Downloader
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import dagger.Module
import dagger.Provides
import java.io.File
import java.util.concurrent.TimeUnit
import javax.inject.Singleton
import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import org.greenrobot.eventbus.EventBus
import org.joda.time.LocalDateTime
import org.joda.time.LocalTime
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import timber.log.Timber

/**
 * These header names and the token prefix are sent only on requests that pass isGeekApsApiCall.
 */
private const val APP_ID_HEADER_NAME = "appId"
private const val VERSION_HEADER_NAME = "appVersion"
private const val AUTH_HEADER_NAME = "Authorization"
private const val AUTH_PREFIX = "bearer "

@Module
class RestModule {

    @Provides
    @Singleton
    internal fun provideOkHttpCache(application: Application): Cache {
        // 10 * 1024 * 1024 = 10,485,760 bytes, kept in the app's cache directory, which the system
        // may clear when storage runs low.
        val cacheSize = 10 * 1024 * 1024 // 10 Mb
        return Cache(application.cacheDir, cacheSize.toLong())
    }

    @Provides
    @Singleton
    internal fun provideGson(): Gson {
        // Maps Kotlin field names to snake_case JSON keys, so a field accessToken is read and
        // written as access_token; Joda LocalDateTime and LocalTime values go through the
        // serializers registered here.
        return GsonBuilder()
                .registerTypeAdapter(LocalDateTime::class.java, LocalDateTimeSerializer())
                .registerTypeAdapter(LocalTime::class.java, LocalTimeSerializer())
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .create()
    }

    @Provides
    @Singleton
    internal fun provideOkHttpClient(accountManager: AccountManager, appIdStorage: AppIdStorage, cache: Cache): OkHttpClient {
        val builder = OkHttpClient.Builder()
        // Adds auth and app id headers to API calls and reports unauthorized responses
        builder.addInterceptor(Interceptor { chain ->
            if (!isGeekApsApiCall(chain)) {
                return@Interceptor chain.proceed(chain.request())
            }

            val request = chain.request()

            val builder = request.newBuilder()

            // The Authorization header is added only when a token is stored, while the app id
            // header goes on every API call, including anonymous ones.
            if (accountManager.isTokenExist()) {
                Timber.d("from account")
                builder.addHeader(AUTH_HEADER_NAME, "$AUTH_PREFIX ${accountManager.restoreAccessToken()}")
            }
            builder.addHeader(APP_ID_HEADER_NAME, appIdStorage.appId.toString())

            val newRequest = builder.build()
            val response = chain.proceed(newRequest)
            // The response is still returned to the caller after the event is posted; any reaction
            // to the 401 happens in subscribers of the default EventBus, not here.
            if (response.code == 401) {
                Timber.d("Unauthorized request: + ${newRequest.url}")
                EventBus.getDefault().post(UnauthorizedReceivedEvent())
            }
            response
        })
        // Adds the app version header to API calls
        builder.addInterceptor(Interceptor { chain ->
            if (!isGeekApsApiCall(chain)) {
                return@Interceptor chain.proceed(chain.request())
            }

            val request = chain.request()
            val builder = request.newBuilder()
            // This runs after the auth interceptor, so chain.request() here already carries the
            // auth and app id headers.
            builder.addHeader(VERSION_HEADER_NAME, "1.0.0")
            chain.proceed(builder.build())
        })

        // Sixty seconds each for connect, read and write, applied to every call made through this
        // client.
        builder.connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)

        return builder.cache(cache).build()
    }

    /**
     * This is a substring test on the full URL string, so any URL that contains
     * Configuration.SERVER_API_URL anywhere counts as an API call; other URLs pass through both
     * interceptors unchanged.
     */
    private fun isGeekApsApiCall(chain: Interceptor.Chain): Boolean {
        val isGeekApsApiCall = chain.request().url.toString()
            .contains(Configuration.SERVER_API_URL)
        Timber.d("isGeekApsApiCall = $isGeekApsApiCall")
        return isGeekApsApiCall
    }

    @Provides
    @Singleton
    internal fun provideRetrofit(gson: Gson, okHttpClient: OkHttpClient): Retrofit {
        // Using the client from provideOkHttpClient gives every Retrofit call the headers,
        // timeouts and cache set there; relative endpoint paths resolve against SERVER_API_URL.
        return Retrofit.Builder().addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(CoroutineCallAdapterFactory())
                .baseUrl(Configuration.SERVER_API_URL)
                .client(okHttpClient)
                .build()
    }

    @Provides
    @Singleton
    internal fun providePicasso(context: Context, okHttpClient: OkHttpClient): Picasso {
        // This Picasso shares the same OkHttpClient, so its image requests to the API host also
        // get the headers and use the same HTTP cache.
        return Picasso.Builder(context)
                .downloader(OkHttp3Downloader(okHttpClient))
                .build()
    }

    @Provides
    @Singleton
    internal fun provideImageDownloader(picasso: Picasso): ImageDownloader {
        // Each method builds a Picasso request for one kind of load: image names are turned into
        // URLs by imageUrl, while downloadSimpleImage takes a complete URL.
        return object : ImageDownloader {
            // Picasso keeps only weak references to targets, so pending ones are held here.
            private val pendingTargets = mutableSetOf<Target>()

            override fun downloadArtyGeekDrawable(imageName: String?, callback: (Drawable) -> Unit) {
                // The target removes itself from pendingTargets on both success and failure, so
                // the set holds only loads still in progress.
                val drawableTarget = object : Target {
                    override fun onBitmapLoaded(bitmap: Bitmap, from: Picasso.LoadedFrom?) {
                        pendingTargets.remove(this)
                        callback(BitmapDrawable(bitmap))
                    }

                    override fun onPrepareLoad(placeHolderDrawable: Drawable?) { }

                    override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) {
                        pendingTargets.remove(this)
                        e?.printStackTrace()
                    }
                }
                // The target is added before into(), so it is already held if Picasso delivers a
                // memory-cached bitmap at once.
                pendingTargets.add(drawableTarget)
                Picasso.get().load(imageUrl(imageName)).into(drawableTarget)
            }

            override fun downloadArtyGeekImage(localImage: File, placeholderId: Int, target: ImageView) {
                Picasso.get().load(localImage).placeholder(placeholderId).into(target)
            }

            override fun downloadArtyGeekImage(target: ImageView, imageName: String?, placeholderId: Int?,
                                               errorResId: Int?, onLoadFinishedListener: ((Boolean) -> Unit)?) {
                // A null name falls back to a one-space string before imageUrl builds the URL.
                val requestCreator = Picasso.get().load(imageUrl(imageName ?: " "))
                // When placeholderId is null, no placeholder is shown while loading.
                if (placeholderId == null || requestCreator.placeholder(placeholderId) == null) {
                    requestCreator.noPlaceholder()
                }
                errorResId?.let { requestCreator.error(it) }
                // With a listener, it gets true once the image is set and false on error; without
                // one, the load reports nothing back.
                if (onLoadFinishedListener != null) {
                    requestCreator.into(target, object : Callback {
                        override fun onSuccess() {
                            onLoadFinishedListener(true)
                        }

                        override fun onError(e: Exception?) {
                            onLoadFinishedListener(false)
                            e?.printStackTrace()
                        }

                    })
                } else {
                    requestCreator.into(target)
                }
            }

            override fun downloadArtyGeekCenterCropImageWithCenterInsidePlaceholder(imageName: String?, placeholderId: Int, target: ImageView) {
                // fit() waits until the ImageView is measured and scales to its size, then
                // centerCrop fills it; noFade shows the image without the fade-in.
                Picasso.get().load(imageUrl(imageName)).placeholder(placeholderId).fit().centerCrop().noFade().into(target)
            }

            override fun downloadSimpleImage(simpleImageUrl: String?, placeholderId: Int, target: ImageView) {
                Picasso.get().load(simpleImageUrl).placeholder(placeholderId).into(target)
            }

            override fun downloadResizedArtyGeekImage(imageName: String?, placeholderId: Int, targetWidth: Int, targetHeight: Int, target: ImageView) {
                // The image is scaled to fit inside a targetWidth by targetHeight box, keeping its
                // aspect ratio; for example, a 400x200 image in a 100x100 box becomes 100x50.
                Picasso.get().load(imageUrl(imageName)).placeholder(placeholderId).resize(targetWidth, targetHeight).centerInside().into(target)
            }

            override fun prefetchArtyGeekImage(imageName: String?) {
                // fetch() only warms Picasso's caches; nothing is displayed and no callback is
                // given.
                Picasso.get().load(imageUrl(imageName)).fetch()
            }
        }
    }
}
