package com.ralvevex.app13550.util

import android.app.Activity
import android.graphics.Rect
import android.os.Build
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager

/**
 * Pads contentView's bottom by the height the soft keyboard covers. The value is recomputed on
 * every global layout of the window.
 */
class AdjustKeyboardUtil(act: Activity, private val contentView: View) {

    companion object {
        /**
         * Does nothing when act is null or no view has focus.
         */
        fun hideKeyboard(act: Activity?) {
            if (act != null && act.currentFocus != null) {
                val imm: InputMethodManager =
                        act.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(act.currentFocus!!.windowToken, 0)
            }
        }
    }

    private val decorView: View =
            act.window.decorView

    private var onGlobalLayoutListener: (() -> Unit)? = {
        // get visible frame
        val r = Rect()
        decorView.getWindowVisibleDisplayFrame(r)

        // get screen height
        val screenHeight = decorView.context.resources.displayMetrics.heightPixels

        // calculate number of pixels the keyboard occupies
        val heightDiff: Int = screenHeight - r.bottom

        // a non-zero difference means the keyboard is shown
        if (heightDiff != 0) {
            // Example: screen height 1920 and visible bottom 1200 give 720 px of padding. Padding
            // is set only when it changes, because setPadding requests a layout that runs this
            // listener again. Left, top and right are forced to 0.
            if (contentView.paddingBottom != heightDiff) {
                // pad the content by the keyboard height
                contentView.setPadding(0, 0, 0, heightDiff)
            }
        } else if (contentView.paddingBottom != 0) {
            // Keyboard hidden: the bottom padding is cleared, and the other sides are also set to
            // 0.
            contentView.setPadding(0, 0, 0, 0)
        }
    }

    // one instance, so that disable() removes the same listener that was added
    private val layoutListener = ViewTreeObserver.OnGlobalLayoutListener { onGlobalLayoutListener?.invoke() }

    /**
     * Attaches the listener; disable() removes it. Below KITKAT no listener is ever added.
     */
    fun enable() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            decorView.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
        }
    }

    /**
     * Removes the same layoutListener instance that enable adds.
     */
    fun disable() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            decorView.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
        }
    }
}
