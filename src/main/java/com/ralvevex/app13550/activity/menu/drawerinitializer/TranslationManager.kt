/*
 * Computes a horizontal shift for each drawer list item from the drawer offset, the bend direction
 * and the layout direction.
 */
package com.ralvevex.app13550.activity.menu.drawerinitializer

import com.ralvevex.app13550.view.animation.BendDirection
import com.ralvevex.app13550.view.animation.cutoffFunction

class TranslationManager
(private val itemWidth: Int, private val isRtl: Boolean) {
    var bendDirection: BendDirection = BendDirection.END
    var drawerOffset = 0f
    var itemCount = 0

    fun getTranslation(position: Int): Float {
        val visibleWidth = itemWidth * (1 - cutoffFunction(drawerOffset))
        // With itemCount 10, END gives position 5 a ratio of -0.15 and position 0 none, while
        // START gives position 0 -0.3. At an itemCount of 0 the ratio divides by zero.
        val offsetRatio: Float = when (bendDirection) {
            BendDirection.END -> {
                -0.3f / itemCount * position
            }
            BendDirection.START -> {
                -0.3f / itemCount * (itemCount - position)
            }
        }
        val translation = visibleWidth * offsetRatio
        return if (isRtl) translation * -1 else translation
    }
}
