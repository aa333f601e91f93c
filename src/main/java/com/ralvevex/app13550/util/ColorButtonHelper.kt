/*
 * Applies a brand color to buttons. Circular progress buttons are switched to indeterminate
 * progress mode and given the filled style in that color. Plain buttons have their background
 * drawable tinted through colorizeDrawable.
 */
package com.ralvevex.app13550.util

import android.widget.Button
import com.ralvevex.app13550.util.extension.android.colorizeDrawable
import com.ralvevex.app13550.view.cpb.CircularProgressButton

fun colorizeCircularButtons(brandColor: Int, vararg progressButtons: CircularProgressButton) {
    for (button in progressButtons) {
        button.setIndeterminateProgressMode(true)
        button.setFilledStyle(brandColor)
    }
}

fun colorizeButtons(brandColor: Int, vararg buttons: Button) {
    for (button in buttons) {
        val background = button.background
        background.colorizeDrawable(brandColor)
    }

}
