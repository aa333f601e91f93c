/*
 * Abstract starter for a push service; the static create() factory always returns a
 * GcmPushServiceStarter.
 */
package com.ralvevex.app13550.push

import android.app.Activity

import com.ralvevex.app13550.push.gcm.GcmPushServiceStarter

abstract class PushServiceStarter {
  abstract fun start(activity: Activity)

  companion object {
    @JvmStatic
    fun create(): PushServiceStarter {
      return GcmPushServiceStarter()
    }
  }
}
