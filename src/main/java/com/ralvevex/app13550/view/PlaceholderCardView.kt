package com.ralvevex.app13550.view

import android.content.Context
import android.util.AttributeSet
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import com.ralvevex.app13550.R

/**
 * A card that shows the image placeholder colour behind its content, so an image that is still
 * loading (or failed) leaves a neutral card instead of an empty gap.
 */
class PlaceholderCardView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : CardView(context, attrs, defStyleAttr) {

    init {
        setCardBackgroundColor(ContextCompat.getColor(context, R.color.image_placeholder))
    }
}
