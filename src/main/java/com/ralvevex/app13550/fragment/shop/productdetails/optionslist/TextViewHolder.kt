/*
 * Row holder for a text-valued option. The base ItemViewHolder handles the shared binding and the
 * click, and this class adds a button that shows the option's value, with its text colors set once
 * when the holder is created.
 */
package com.ralvevex.app13550.fragment.shop.productdetails.optionslist

import android.content.res.ColorStateList
import android.view.View
import android.widget.TextView
import com.ralvevex.app13550.R
import com.ralvevex.app13550.model.shop.productdetails.OptionsTable
import com.ralvevex.app13550.model.shop.productdetails.option.Option

class TextViewHolder(
    root: View,
    backgroundColors: ColorStateList,
    textColors: ColorStateList,
    onClick: (Option) -> Unit
) : ItemViewHolder(root, backgroundColors, onClick) {

    private val button: TextView = root.findViewById<TextView>(R.id.button).also {
        it.setTextColor(textColors)
    }

    override fun bind(optionModel: Option, optionState: OptionsTable.OptionState) {
        super.bind(optionModel, optionState)
        button.text = optionModel.value
    }
}
