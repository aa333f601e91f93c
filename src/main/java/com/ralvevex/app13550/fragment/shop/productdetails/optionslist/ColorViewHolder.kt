/*
 * Shows an option as a color swatch. It keeps the base holder's checked, enabled and click
 * handling, then tints the image with the color named by the option's value.
 */
package com.ralvevex.app13550.fragment.shop.productdetails.optionslist

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import android.widget.ImageView

import com.ralvevex.app13550.R
import com.ralvevex.app13550.model.shop.productdetails.OptionsTable
import com.ralvevex.app13550.model.shop.productdetails.option.Option

class ColorViewHolder(root: View, backGroundColorStateList: ColorStateList, onClick: (Option) -> Unit)
    : ItemViewHolder(root, backGroundColorStateList, onClick) {

    private val imageView = root.findViewById<ImageView>(R.id.button)

    override fun bind(optionModel: Option, optionState: OptionsTable.OptionState) {
        super.bind(optionModel, optionState)
        // Color.parseColor throws IllegalArgumentException if the value is not a color string such
        // as #FF0000, so every color option must carry one.
        imageView.imageTintList = ColorStateList(
                arrayOf(intArrayOf(0)),
                IntArray(1) { Color.parseColor(optionModel.value) })
    }
}
