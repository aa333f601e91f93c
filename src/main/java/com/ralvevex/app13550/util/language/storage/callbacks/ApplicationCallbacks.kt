/*
 * Component callback that, on every configuration change, passes the context captured at
 * construction to the LocaleChanger's setLocaleInternal. Low-memory signals are ignored.
 */
package com.ralvevex.app13550.util.language.storage.callbacks

import android.content.ComponentCallbacks
import android.content.Context
import android.content.res.Configuration

import com.ralvevex.app13550.util.language.changing.LocaleChanger

internal class ApplicationCallbacks(
    private val context: Context,
    private val localeChanger: LocaleChanger
) : ComponentCallbacks {

    override fun onConfigurationChanged(newConfig: Configuration) {
        // newConfig is not read; the stored context is used instead.
        localeChanger.setLocaleInternal(context)
    }

    override fun onLowMemory() {}
}
