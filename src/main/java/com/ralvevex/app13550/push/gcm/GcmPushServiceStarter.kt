/*
 * Starts FirebaseNotificationService from an activity, but only after checking that Google Play
 * services are available on the device.
 */
package com.ralvevex.app13550.push.gcm

import android.app.Activity
import android.content.Intent

import com.ralvevex.app13550.push.PushServiceStarter
import com.ralvevex.app13550.push.fcm.FirebaseNotificationService
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability

class GcmPushServiceStarter : PushServiceStarter() {
  override fun start(activity: Activity) {
    if (checkPlayServices(activity)) {
      val intent = Intent(activity, FirebaseNotificationService::class.java)
      activity.startService(intent)
    }
  }

  companion object {
    private const val PLAY_SERVICES_RESOLUTION_REQUEST = 9000

    /**
     * Returns true only on SUCCESS; otherwise it shows the Play services error dialog when the
     * user can resolve the error, or finishes the activity when not, and returns false in both
     * cases so no service starts.
     */
    private fun checkPlayServices(activity: Activity): Boolean {
      val apiAvailability = GoogleApiAvailability.getInstance()
      val resultCode = apiAvailability.isGooglePlayServicesAvailable(activity)
      if (resultCode != ConnectionResult.SUCCESS) {
        if (apiAvailability.isUserResolvableError(resultCode)) {
          apiAvailability.getErrorDialog(activity, resultCode, PLAY_SERVICES_RESOLUTION_REQUEST).show()
        } else {
          activity.finish()
        }
        return false
      }
      return true
    }
  }
}
