/*
 * Base holder for one option row. At construction it recolors the button's state-list background;
 * on each bind it maps the option's state to the button's checked and enabled flags and sends
 * clicks to onClick.
 */
package com.ralvevex.app13550.fragment.shop.productdetails.optionslist

import android.content.res.ColorStateList
import android.graphics.drawable.DrawableContainer
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.view.View
import android.widget.Checkable

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13550.R
import com.ralvevex.app13550.model.shop.productdetails.OptionsTable
import com.ralvevex.app13550.model.shop.productdetails.option.Option

open class ItemViewHolder(root: View, backgroundColorStateList: ColorStateList, private val onClick: (Option) -> Unit)
    : RecyclerView.ViewHolder(root) {

    private val button = root.findViewById<View>(R.id.button)
    /**
     * The button view must implement Checkable, or construction fails with a ClassCastException.
     */
    private val checkable = button as Checkable

    init {
        applyBackgroundColorToButton(backgroundColorStateList)
    }

    private fun applyBackgroundColorToButton(backgroundColorStateList: ColorStateList) {
        // Expects a StateListDrawable with at least three GradientDrawable children. Index 0 gets
        // the fill color, and indices 1 and 2 get a 2-pixel stroke, all from the same color list.
        val buttonBackground = button.background as StateListDrawable
        val backGroundContainerState = buttonBackground.constantState as DrawableContainer.DrawableContainerState
        val stateListChildren = backGroundContainerState.children
        val selectedBackGround = stateListChildren[0] as GradientDrawable
        val selectedStroke = stateListChildren[2] as GradientDrawable
        val defaultStroke = stateListChildren[1] as GradientDrawable

        selectedBackGround.setColor(backgroundColorStateList)
        selectedStroke.setStroke(2, backgroundColorStateList)
        defaultStroke.setStroke(2, backgroundColorStateList)
    }

    open fun bind(optionModel: Option, optionState: OptionsTable.OptionState) {
        // SELECTED checks the button and DISABLED disables it; any other state leaves it unchecked
        // and enabled. The listener is replaced on every bind, so a recycled holder reports the
        // option it currently shows.
        checkable.isChecked = optionState == OptionsTable.OptionState.SELECTED
        button.isEnabled = optionState != OptionsTable.OptionState.DISABLED
        button.setOnClickListener { onClick(optionModel) }
    }
}
