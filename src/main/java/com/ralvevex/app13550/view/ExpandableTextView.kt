package com.ralvevex.app13550.view

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.ralvevex.app13550.R
import com.ralvevex.app13550.util.applyFontToTextView

/**
 * A text view that shows at most MAX_COLLAPSED_LINES lines and expands to its full length when
 * tapped; a second tap collapses it again. Holders are recycled, so restoreExpand must be called
 * after new text is set to start the new text collapsed.
 */
class ExpandableTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private var isExpanded = false

    init {
        maxLines = MAX_COLLAPSED_LINES
        setOnClickListener { toggle() }
        attrs?.let {
            val a = context.obtainStyledAttributes(attrs, R.styleable.ExpandableTextView)
            // Index 1: text color, index 0: font weight (the same attributes as
            // ReverseExpandableTextView).
            val color = a.getColor(1, -1)
            // Without the attribute, the text keeps the colour from its layout.
            if (a.hasValue(1)) {
                setTextColor(color)
            }
            a.getString(0)?.let { applyFontToTextView(this, it) }
            a.recycle()
        }
    }

    /**
     * Collapses the text again without animation.
     */
    fun restoreExpand() {
        isExpanded = false
        maxLines = MAX_COLLAPSED_LINES
    }

    private fun toggle() {
        // Short texts fit in the collapsed lines and have nothing to expand.
        if (!isExpanded && lineCount <= MAX_COLLAPSED_LINES) return
        isExpanded = !isExpanded
        val targetLines = if (isExpanded) lineCount else MAX_COLLAPSED_LINES
        // The animator calls setMaxLines through the property name.
        ObjectAnimator.ofInt(this, MAX_LINES, targetLines).apply {
            duration = DURATION
            start()
        }
    }

    companion object {
        private const val MAX_COLLAPSED_LINES = 3
        private const val MAX_LINES = "maxLines"
        private const val DURATION = 100L
    }
}
