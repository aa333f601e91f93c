/*
 * Activity lifecycle hook that, each time an activity is created, passes it to the LocaleChanger's
 * setLocaleInternal and then resetActivityTitle. Every other lifecycle event is ignored.
 */
package com.ralvevex.app13550.util.language.storage.callbacks

import android.app.Activity
import android.app.Application
import android.os.Bundle

import com.ralvevex.app13550.util.language.changing.LocaleChanger

internal class ActivityCallbacks(private val localeChanger: LocaleChanger) : Application.ActivityLifecycleCallbacks {

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // This also runs when an activity is recreated with a non-null savedInstanceState. The
        // bundle itself is never read.
        localeChanger.setLocaleInternal(activity)
        localeChanger.resetActivityTitle(activity)
    }

    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
