/*
 * Builds checkbox backgrounds in a round and a rectangular shape. Each is a StateListDrawable that
 * shows a brand-coloured image when checked and a plain one otherwise.
 */
package com.ralvevex.app13550.util.stylefactory

import android.content.Context
import android.graphics.drawable.StateListDrawable

import androidx.core.content.ContextCompat

import com.ralvevex.app13550.R
import com.ralvevex.app13550.util.extension.android.colorizeDrawable

fun roundCheckbox(context: Context, brandColor: Int): StateListDrawable {
    val uncheckedCheckbox = ContextCompat.getDrawable(context, R.drawable.ic_blueberry_check_normal)
    // Only the checked image goes through colorizeDrawable with brandColor. If the resource lookup
    // returns null, the safe call skips it and a null drawable is added for the checked state.
    val checkedCheckbox = ContextCompat.getDrawable(context, R.drawable.ic_blueberry_check_checked)?.apply {
        colorizeDrawable(brandColor)
    }
    // StateListDrawable uses the first added entry whose states match, so the checked entry must
    // come before the unchecked ones.
    return StateListDrawable().apply {
        addState(intArrayOf(android.R.attr.state_checked), checkedCheckbox)
        addState(intArrayOf(-android.R.attr.state_checked), uncheckedCheckbox)
        addState(intArrayOf(android.R.attr.state_enabled), uncheckedCheckbox)
    }
}

fun rectangleCheckbox(context: Context, brandColor: Int): StateListDrawable {
    val uncheckedCheckbox = ContextCompat.getDrawable(context, R.drawable.ic_section_check_box)
    // Same structure as roundCheckbox, only with the section checkbox images; keep the state order
    // of the two functions in step.
    val checkedCheckbox = ContextCompat.getDrawable(context, R.drawable.ic_section_selected_check_box)?.apply {
        colorizeDrawable(brandColor)
    }
    return StateListDrawable().apply {
        addState(intArrayOf(android.R.attr.state_checked), checkedCheckbox)
        addState(intArrayOf(-android.R.attr.state_checked), uncheckedCheckbox)
        addState(intArrayOf(android.R.attr.state_enabled), uncheckedCheckbox)
    }
}
