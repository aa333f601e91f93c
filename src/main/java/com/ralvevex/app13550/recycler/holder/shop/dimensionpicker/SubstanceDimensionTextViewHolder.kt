/*
 * Draws a text option in the substance style by showing only the option's value in a single text
 * view.
 */
package com.ralvevex.app13550.recycler.holder.shop.dimensionpicker

import android.view.View
import android.widget.TextView

import com.ralvevex.app13550.R
import com.ralvevex.app13550.model.shop.productdetails.option.Option

class SubstanceDimensionTextViewHolder(itemView: View) : BaseDimensionViewHolder(itemView) {

    override fun bind(option: Option, isSelected: Boolean) {
        val dimensionName = option.value
        itemView.findViewById<TextView>(R.id.dimensionValueTv).text = dimensionName
    }
}
