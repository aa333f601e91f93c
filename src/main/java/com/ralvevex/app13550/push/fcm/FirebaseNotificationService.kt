/*
 * Handles Firebase Cloud Messaging callbacks: each incoming message's data map goes to the
 * injected NotificationHandler, and each new token is saved in SharedPreferences and then sent to
 * the server through AppConfigRepository. Dependencies are injected in onCreate, so the lateinit
 * fields must not be read before it. The registration job is kept so that onDestroy can cancel it.
 */
package com.ralvevex.app13550.push.fcm

import android.content.SharedPreferences

import com.ralvevex.app13550.MainApplication
import com.ralvevex.app13550.component.network.repository.AppConfigRepository
import com.ralvevex.app13550.component.notification.NotificationHandler
import com.ralvevex.app13550.model.push.RegisterGcmDeviceModel
import com.ralvevex.app13550.util.getDeviceId
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import java.util.concurrent.CountDownLatch

import javax.inject.Inject

import kotlinx.coroutines.Job

import timber.log.Timber

class FirebaseNotificationService : FirebaseMessagingService() {

  @Inject
  lateinit var notificationHandler: NotificationHandler
  @Inject
  lateinit var sharedPreferences: SharedPreferences
  @Inject
  lateinit var appConfigRepository: AppConfigRepository

  private val latch = CountDownLatch(1)
  private var job: Job? = null


  private fun sendRegistrationToServer(firebaseToken: String) {
    val deviceId = getDeviceId(this)
    val registerGcmDeviceModel = RegisterGcmDeviceModel(firebaseToken, deviceId)
    Timber.d("sendRegistrationToServer")
    // Both callbacks count the latch down, so it reaches zero whether registration succeeds or
    // fails.
    job = appConfigRepository.registerFcmDevice(registerGcmDeviceModel, Job(), {
      latch.countDown()
    }, { _, _ ->
      latch.countDown()
    })
  }

  override fun onDestroy() {
    super.onDestroy()
    Timber.d("onDestroy")
    // A null job makes this check null rather than false, so nothing is cancelled.
    if (job?.isCancelled == false) {
      job?.cancel()
    }
  }

  override fun onCreate() {
    super.onCreate()
    (application as MainApplication).injector?.inject(this)
  }

  override fun onMessageReceived(remoteMessage: RemoteMessage) {
    Timber.d("onMessageReceived: From ${remoteMessage.from} Bundle = ${remoteMessage.data}")
    notificationHandler.post(remoteMessage.data)
  }

  override fun onNewToken(token: String) {
    Timber.d("onTokenRefresh")
    val editor = sharedPreferences.edit()
    // The token is saved before registration, so it is kept even if the request fails.
    editor.putString(PREFERENCE_FIRE_BASE_TOKEN_KEY, token)
    editor.apply()
    sendRegistrationToServer(token)
  }

  companion object {
    const val PREFERENCE_FIRE_BASE_TOKEN_KEY = "fire_base_token"
    private const val TAG = "FirebaseNotificationService"
  }
}
