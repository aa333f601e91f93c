/*
 * Shows one color option as its name plus a circle filled with the color parsed from the option's
 * value. White gets a border of width 1 in black, and every other color gets width 0 in white.
 */
package com.ralvevex.app13550.recycler.holder.shop.cart

import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13550.R
import com.ralvevex.app13550.model.shop.productdetails.option.Option
import com.ralvevex.app13550.util.extension.android.colorizeBackgroundShape
import de.hdodenhof.circleimageview.CircleImageView

internal class ItemSubstanceColorOptionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    companion object {
        private const val BORDER_WIDTH = 1
        private const val WHITE_COLOR = "#ffffff"
    }

    fun bind(option: Option) = with(itemView) {
        findViewById<TextView>(R.id.optionNameTv).text = option.name
        // Only the exact string "#ffffff" matches, in any letter case. Every other value resets
        // the border to width 0, so a recycled holder does not keep a border left over from an
        // earlier white option.
        if (option.value.equals(WHITE_COLOR, ignoreCase = true)) {
            setupColorBorder(BORDER_WIDTH, Color.BLACK)
        } else {
            setupColorBorder(0, Color.WHITE)
        }
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so
        // option.value must be a color string such as "#ff0000".
        findViewById<CircleImageView>(R.id.dimensionColor).colorizeBackgroundShape(Color.parseColor(option.value))
    }

    private fun View.setupColorBorder(width: Int, @ColorInt color: Int) {
        findViewById<CircleImageView>(R.id.dimensionColor).borderWidth = width
        findViewById<CircleImageView>(R.id.dimensionColor).borderColor = color
    }
}
