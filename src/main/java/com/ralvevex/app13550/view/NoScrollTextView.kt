package com.ralvevex.app13550.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * A text view that never scrolls its own content. When maxLines cuts the text (for example while
 * ReverseExpandableTextView animates between collapsed and expanded), the first lines stay in
 * place instead of the text scrolling to keep the cursor or a tapped link in view.
 */
class NoScrollTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    override fun scrollTo(x: Int, y: Int) {
        // Content scrolling is ignored on purpose.
    }
}
