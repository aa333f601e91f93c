/*
 * Adds activity helpers for binding views by id, reading the display size, controlling the soft
 * keyboard, and casting the activity to an interface it is expected to implement.
 */
@file:JvmName("ActivityKt")

package com.ralvevex.app13550.util.extension.android

import android.app.Activity
import android.content.Context
import android.graphics.Point
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import com.ralvevex.app13550.util.extension.ViewFinderDelegate
import kotlin.properties.ReadOnlyProperty

/**
 * A new delegate is made per property, and each read searches the activity. Reads therefore only
 * succeed once the content view has been set.
 */
fun <T : View> Activity.view(id: Int): ReadOnlyProperty<Activity, T> = ViewFinderDelegate(id)

/**
 * Uses getSize, which can leave out system decorations such as the navigation bar. displayWidth
 * uses getRealSize and so gives the full physical width.
 */
fun Activity.getScreenSize(): Point {
    val display = windowManager.defaultDisplay
    val size = Point()
    display.getSize(size)
    return size
}

fun Activity.displayWidth(): Int {
    val wm = windowManager
    val display = wm.defaultDisplay
    val size = Point()
    display.getRealSize(size)
    return size.x
}

fun Activity.getScreenWidth(): Int {
    return getScreenSize().x
}

fun Activity.hideKeyboard() {
    // Does nothing when no view has focus, because the window token is taken from the focused
    // view.
    currentFocus?.let { view: View ->
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }
}

// Unchecked cast: the type is only verified where the result is used
@Suppress("UNCHECKED_CAST")
fun <T> Activity.castActivity(castType: Class<T>): T =
    try {
        this as T
    } catch (e: ClassCastException) {
        throw ClassCastException("Activity $this must implement ${castType.simpleName}")
    }

fun Activity.setInputAdjustResize() {
    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
}

fun Activity.setInputHiddenAdjustPan() {
    // The flags are combined with bitwise or, so the keyboard starts hidden and the window pans
    // rather than resizes.
    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
}

val Activity.isRtl get() = resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL
