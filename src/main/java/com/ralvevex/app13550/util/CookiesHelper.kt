/*
 * Removes all WebView cookies. On API 22 and above, CookieManager clears them and flush persists
 * the change. Older versions wrap the removal of all cookies and session cookies in a
 * CookieSyncManager sync cycle.
 */
package com.ralvevex.app13550.util

import android.content.Context
import android.os.Build
import android.webkit.CookieManager
import android.webkit.CookieSyncManager

fun clearCookies(context: Context) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
        val cookieManager = CookieManager.getInstance()
        // A null callback means the completion result is not observed.
        cookieManager.removeAllCookies(null)
        cookieManager.flush()
    } else {
        val cookieSyncMngr = CookieSyncManager.createInstance(context)
        cookieSyncMngr.startSync()
        val cookieManager = CookieManager.getInstance()
        cookieManager.removeAllCookie()
        cookieManager.removeSessionCookie()
        cookieSyncMngr.stopSync()
        cookieSyncMngr.sync()
    }
}
