/*
 * Draws a text option in the blueberry style: the option name, its value as text, and a divider
 * hidden for the selected row.
 */
package com.ralvevex.app13550.recycler.holder.shop.dimensionpicker

import android.view.View
import android.widget.TextView

import com.ralvevex.app13550.R
import com.ralvevex.app13550.model.shop.productdetails.option.Option
import com.ralvevex.app13550.util.extension.android.visibleIf

class BlueberryDimensionsTextViewHolder(itemView: View) : BaseDimensionViewHolder(itemView) {

    override fun bind(option: Option, isSelected: Boolean) {
        val dimensionTitleTv = itemView.findViewById<TextView>(R.id.dimensionTitleTv)
        dimensionTitleTv.text = option.name

        val dimensionName = option.value
        itemView.findViewById<TextView>(R.id.dimensionValueTv).text = dimensionName
        // With isSelected true the divider is hidden; with false it is visible.
        itemView.findViewById<View>(R.id.itemDivider).visibleIf(isSelected.not())
    }
}
