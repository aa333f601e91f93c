/*
 * Draws a color option in the substance style as a circle only, with no title or divider.
 */
package com.ralvevex.app13550.recycler.holder.shop.dimensionpicker

import android.graphics.Color
import android.view.View

import androidx.core.content.ContextCompat

import com.ralvevex.app13550.R
import com.ralvevex.app13550.model.shop.productdetails.option.Option
import com.ralvevex.app13550.util.extension.android.colorizeDrawable

import de.hdodenhof.circleimageview.CircleImageView

class SubstanceDimensionColorViewHolder(itemView: View) : BaseDimensionViewHolder(itemView) {

    companion object {
        private const val WHITE_COLOR: String = "#ffffff"
    }

    private val circularWhiteBackgroundDrawable = ContextCompat.getDrawable(itemView.context, R.drawable.background_circular_normal_for_white)
    private var circularBackgroundDrawable = ContextCompat.getDrawable(itemView.context, R.drawable.background_circular_normal)

    override fun bind(option: Option, isSelected: Boolean) {
        val colorTag = option.value
        // The match ignores case, so "#FFFFFF" also uses the white drawable.
        if (colorTag.equals(WHITE_COLOR, true)) {
            itemView.findViewById<CircleImageView>(R.id.dimensionColorIv).setImageDrawable(circularWhiteBackgroundDrawable)
        } else {
            // Color.parseColor throws IllegalArgumentException for a value it cannot parse, and
            // the !! throws if the drawable failed to load.
            circularBackgroundDrawable!!.colorizeDrawable(Color.parseColor(colorTag))
            itemView.findViewById<CircleImageView>(R.id.dimensionColorIv).setImageDrawable(circularBackgroundDrawable)
        }
    }
}
