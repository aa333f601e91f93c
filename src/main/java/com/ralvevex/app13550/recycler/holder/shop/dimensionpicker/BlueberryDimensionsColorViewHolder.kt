/*
 * Draws a color option in the blueberry style. It shows the option name, a circle built from the
 * option's color string, and a divider that is hidden for the selected row.
 */
package com.ralvevex.app13550.recycler.holder.shop.dimensionpicker

import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.ralvevex.app13550.R
import com.ralvevex.app13550.model.shop.productdetails.option.Option
import com.ralvevex.app13550.util.extension.android.colorizeDrawable
import com.ralvevex.app13550.util.extension.android.visibleIf
import com.ralvevex.app13550.util.parseColor

import de.hdodenhof.circleimageview.CircleImageView

import timber.log.Timber

class BlueberryDimensionsColorViewHolder(itemView: View) : BaseDimensionViewHolder(itemView) {

    companion object {
        /**
         * The comparison ignores case, so both "#FFFFFF" and "#ffffff" take the white branch.
         */
        private const val WHITE_COLOR: String = "#ffffff"
    }

    /**
     * Both drawables are fetched once per holder and reused on every bind rather than loaded
     * again.
     */
    private val circularWhiteBackgroundDrawable = ContextCompat.getDrawable(itemView.context, R.drawable.background_circular_normal_for_white)
    private val circularBackgroundDrawable = ContextCompat.getDrawable(itemView.context, R.drawable.background_circular_normal)

    override fun bind(option: Option, isSelected: Boolean) {
        val dimensionTitleTv = itemView.findViewById<TextView>(R.id.dimensionTitleTv)
        dimensionTitleTv.text = option.name

        val colorTag = option.value
        // White gets its own prepared drawable instead of a tinted copy of the normal circle.
        if (colorTag.equals(WHITE_COLOR, true)) {
            itemView.findViewById<CircleImageView>(R.id.dimensionValueTv).setImageDrawable(circularWhiteBackgroundDrawable)
        } else {
            Timber.d("ColorTag%s", colorTag)
            // The non-null assertion throws if the drawable resource could not be loaded; the
            // value is parsed with the app's own parseColor helper.
            circularBackgroundDrawable!!.colorizeDrawable(parseColor(colorTag))
            itemView.findViewById<CircleImageView>(R.id.dimensionValueTv).setImageDrawable(circularBackgroundDrawable)
        }

        // The divider is hidden when the row is selected and shown otherwise.
        itemView.findViewById<View>(R.id.itemDivider).visibleIf(isSelected.not())
    }
}
