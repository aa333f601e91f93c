/*
 * Declares Retrofit endpoints for app-wide setup and device registration. Reads fetch the app
 * config, the menu and the app details, with the config and details keyed by app id. Writes push
 * the device location, register the push token and log the device out. The config calls parse
 * replies into models, while the three write calls return a raw ResponseBody.
 */
package com.ralvevex.app13550.component.network.api

import com.ralvevex.app13550.model.DeviceLocationModel
import com.ralvevex.app13550.model.about.appdetailsmodel.AppDetailsModel
import com.ralvevex.app13550.model.push.RegisterGcmDeviceModel
import com.ralvevex.app13550.model.push.UnregisterDeviceModel
import com.ralvevex.app13550.model.settings.appconfig.AppConfig
import com.ralvevex.app13550.model.settings.menu.MenuConfig
import kotlinx.coroutines.Deferred
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

interface AppConfigApi {

    /**
     * appId fills the {appId} path segment; as a non-null Int it is always present in the URL.
     */
    @GET("Application/AppConfigV2/{appId}")
    fun getAppConfig(@Path("appId") appId: Int): Deferred<AppConfig>

    @GET("Config/Menu")
    fun menuConfig(): Deferred<MenuConfig>

    @GET("AppDetails/AppV2/{appId}")
    fun getAppDetails(@Path("appId") appId: Int): Deferred<AppDetailsModel>

    /**
     * Location and token registration are PUTs that send their model as the request body.
     */
    @PUT("PushTracker/Location")
    fun sendLocation(@Body model: DeviceLocationModel): Deferred<ResponseBody>

    @PUT("Client/DeviceToken")
    fun registerGcmDevice(@Body model: RegisterGcmDeviceModel): Deferred<ResponseBody>

    /**
     * Logout is a POST with an UnregisterDeviceModel body, so the device data travels in the body
     * rather than in the path.
     */
    @POST("Client/Logout")
    fun unRegisterDevice(@Body model: UnregisterDeviceModel): Deferred<ResponseBody>
}
