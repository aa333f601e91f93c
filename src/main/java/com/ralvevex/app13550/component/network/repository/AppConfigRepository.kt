/*
 * Provides app configuration, menu configuration, app details and device registration through
 * AppConfigApi, in two styles. getAppConfig and getMenuConfig return the API's Deferred unchanged,
 * so the caller awaits it and handles its failure without tokenErrorHandler. The other methods
 * pass the API's value, the caller's coroutine context, both callbacks and the shared
 * tokenErrorHandler to runAsync when a result is delivered, or to runWithoutResultAsync when
 * onSuccess takes nothing.
 */
package com.ralvevex.app13550.component.network.repository

import com.ralvevex.app13550.component.network.TokenErrorHandler
import com.ralvevex.app13550.component.network.api.AppConfigApi
import com.ralvevex.app13550.model.DeviceLocationModel
import com.ralvevex.app13550.model.about.appdetailsmodel.AppDetailsModel
import com.ralvevex.app13550.model.push.RegisterGcmDeviceModel
import com.ralvevex.app13550.model.push.UnregisterDeviceModel
import com.ralvevex.app13550.model.settings.appconfig.AppConfig
import com.ralvevex.app13550.model.settings.menu.MenuConfig
import com.ralvevex.app13550.util.extension.runAsync
import com.ralvevex.app13550.util.extension.runWithoutResultAsync
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job

class AppConfigRepository constructor(
        private val appConfigApi: AppConfigApi,
        private val tokenErrorHandler: TokenErrorHandler
) {

    fun getAppConfig(appId: Int): Deferred<AppConfig> {
        return appConfigApi.getAppConfig(appId)
    }

    fun getMenuConfig(): Deferred<MenuConfig> {
        return appConfigApi.menuConfig()
    }

    /**
     * Returns the Job from runWithoutResultAsync, so the caller can keep or cancel the location
     * upload; registerFcmDevice does the same, while unRegisterDevice drops its Job.
     */
    fun sendLocation(deviceLocationModel: DeviceLocationModel,
                     coroutineContext: CoroutineContext,
                     onSuccess: () -> Unit,
                     onFailed: (code: Int, message: String) -> Unit): Job =
            appConfigApi.sendLocation(deviceLocationModel).runWithoutResultAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)

    /**
     * Forwards the RegisterGcmDeviceModel as given to registerGcmDevice on the API; only the
     * method name differs.
     */
    fun registerFcmDevice(model: RegisterGcmDeviceModel,
                          coroutineContext: CoroutineContext,
                          onSuccess: () -> Unit,
                          onFailed: (code: Int, message: String) -> Unit): Job =
            appConfigApi.registerGcmDevice(model).runWithoutResultAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)

    fun unRegisterDevice(model: UnregisterDeviceModel,
                         coroutineContext: CoroutineContext,
                         onSuccess: () -> Unit,
                         onFailed: (code: Int, message: String) -> Unit) {
        appConfigApi.unRegisterDevice(model).runWithoutResultAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    /**
     * The AppDetailsModel for appId reaches the caller only through onSuccess; no Job or Deferred
     * is returned.
     */
    fun getAppDetails(appId: Int,
                      coroutineContext: CoroutineContext,
                      onSuccess: (AppDetailsModel) -> Unit,
                      onFailed: (code: Int, message: String) -> Unit) {
        appConfigApi.getAppDetails(appId).runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

}
