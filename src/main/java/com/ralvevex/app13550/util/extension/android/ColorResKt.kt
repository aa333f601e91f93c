package com.ralvevex.app13550.util.extension.android

import android.view.View
import android.widget.TextView
import androidx.annotation.ColorRes

/**
 * Function forms of the write-only backgroundColorRes and textColorRes properties.
 */
fun View.setBackgroundColorRes(@ColorRes colorRes: Int) {
    backgroundColorRes = colorRes
}

fun TextView.setTextColorRes(@ColorRes colorRes: Int) {
    textColorRes = colorRes
}
