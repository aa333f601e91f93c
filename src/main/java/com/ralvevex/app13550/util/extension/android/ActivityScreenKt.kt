package com.ralvevex.app13550.util.extension.android

import android.app.Activity

/**
 * Property form of getScreenWidth(): the usable width in pixels, without system decorations.
 */
val Activity.screenWidth: Int
    get() = getScreenWidth()
