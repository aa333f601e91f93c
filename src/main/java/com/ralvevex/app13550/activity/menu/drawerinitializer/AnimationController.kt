/*
 * Maps one drawer offset onto the menu's look. Each assignment to drawerOffset shifts the visible
 * rows, fades the special buttons, moves the wave background and then forwards the offset to the
 * TranslationManager. bendDirection is stored in the TranslationManager and copied onto the
 * background. The manager is sized from the screen width of the first special button's activity,
 * so an empty specialBtns list throws on construction.
 */
package com.ralvevex.app13550.activity.menu.drawerinitializer

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.ralvevex.app13550.util.extension.android.screenWidth
import com.ralvevex.app13550.util.extension.android.activity
import com.ralvevex.app13550.view.animation.BendDirection
import com.ralvevex.app13550.view.animation.WaveBackgroundView
import com.ralvevex.app13550.view.animation.cutoffFunction

class AnimationController(
        private val layoutManager: LinearLayoutManager,
        private val specialBtns: List<View>,
        private val background: WaveBackgroundView,
        isRtl: Boolean) {

    private val translationManager = TranslationManager(specialBtns.first().activity.screenWidth, isRtl)

    var drawerOffset: Float = 0f
        set(value) {
            field = value
            updateItemShift(drawerOffset)
            updateSpecialButtonAlpha()
            updateBackground()
            // This runs last, so the getTranslation calls made inside updateItemShift happen
            // before the manager receives the new offset.
            translationManager.drawerOffset = drawerOffset
        }

    var bendDirection: BendDirection
        set(value) {
            translationManager.bendDirection = value
            background.bendDirection = value
        }
        get() = translationManager.bendDirection

    private fun updateBackground() {
        background.offset = drawerOffset
    }

    private fun updateSpecialButtonAlpha() {
        specialBtns.forEach {
            // The cutoff argument depends on the direction: 0.9 for END and 0.99 for any other
            // direction.
            it.alpha = cutoffFunction(drawerOffset, if (bendDirection == BendDirection.END) {
                0.9f
            } else {
                0.99f
            })
        }
    }

    private fun updateItemShift(offset: Float) {
        val firstPosition = layoutManager.findFirstVisibleItemPosition()
        val lastPosition = layoutManager.findLastVisibleItemPosition()
        // This stores the gap between positions, which is one less than the number of visible
        // rows: rows 3 to 7 give 4.
        translationManager.itemCount = lastPosition - firstPosition
        // At offset 1, the fully open state, every visible row is reset to no shift.
        if (offset == 1f) {
            (firstPosition..lastPosition).forEach {
                layoutManager.findViewByPosition(it)?.translationX = 0f
            }
        } else {
            (firstPosition..lastPosition).forEach {
                // The index is relative to the first visible row, so with rows 3 to 7 visible, row
                // 5 gets index 2. Positions without a view are skipped.
                layoutManager.findViewByPosition(it)?.translationX =
                        translationManager.getTranslation(it - firstPosition)
            }
        }
    }
}
