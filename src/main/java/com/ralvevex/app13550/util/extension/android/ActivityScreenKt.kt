package com.ralvevex.app13550.util.extension.android

import android.app.Activity
import android.view.View

/**
 * Property form of getScreenWidth(): the usable width in pixels, without system decorations.
 */
val Activity.screenWidth: Int
    get() = getScreenWidth()

/**
 * True when the activity is laid out right to left, as View.isRtl() is for a view.
 */
fun Activity.isRtl(): Boolean = resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL
