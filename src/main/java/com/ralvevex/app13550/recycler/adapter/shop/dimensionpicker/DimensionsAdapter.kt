/*
 * Keeps a list of product options and shows each one as a text row or a color row, choosing the
 * row type from the option's type. addAll replaces the list and redraws it.
 * setPreviousSelectedOptions marks options found in given dimension models as SELECTED.
 * addOrRemoveOption edits the list but never notifies, so the caller must refresh the view. View
 * holders come from the shop template, and each holder is told whether it is the last row.
 */
package com.ralvevex.app13550.recycler.adapter.shop.dimensionpicker

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13550.model.shop.DimensionsModel
import com.ralvevex.app13550.model.shop.productdetails.option.Option
import com.ralvevex.app13550.model.shop.productdetails.option.OptionType
import com.ralvevex.app13550.model.shop.productdetails.option.PickerValueState
import com.ralvevex.app13550.model.template.abstracttemplate.AbstractShopTemplate
import com.ralvevex.app13550.recycler.holder.shop.dimensionpicker.BaseDimensionViewHolder

class DimensionsAdapter(private val template: AbstractShopTemplate) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Public and mutable, and every adapter method reads its rows straight from this list.
     */
    val selectedOptions: ArrayList<Option> = ArrayList()

    fun addAll(optionList: List<Option>) {
        selectedOptions.clear()
        selectedOptions.addAll(optionList)
        notifyDataSetChanged()
    }

    fun setPreviousSelectedOptions(availableDimensionValues: List<DimensionsModel>, isUpdateSelected: Boolean) {
        for (model in availableDimensionValues) {
            // An option is matched by equality with the model's options, then marked SELECTED only
            // if the model also holds an option with the same value.
            selectedOptions.filter { model.options.contains(it) }
                .forEach { containedOption ->
                    if (model.options.any { it.value == containedOption.value })
                        containedOption.pickerValueState = PickerValueState.SELECTED
                }
            // Inside the loop, so a redraw runs once per model rather than once in total.
            if (isUpdateSelected) {
                notifyDataSetChanged()
            }
        }
    }

    fun addOrRemoveOption(option: Option, isSelected: Boolean) {
        // A true isSelected means the option is already chosen, so this call removes it. Otherwise
        // it takes the place of any option with the same name.
        if (isSelected) {
            selectedOptions.remove(option)
        } else {
            replaceOptionWithSameName(option)
        }
    }

    // Replaces any selected option with the same name by the new one
    private fun replaceOptionWithSameName(optionToAdd: Option) {
        // Matches are copied out before removal, so the filtered view is never read while the list
        // changes. For example, a new "Size" option replaces the old "Size" option, which keeps
        // one option per name for options added this way.
        val optionsToRemove: ArrayList<Option> = ArrayList()
        selectedOptions.filter {
            it.name == optionToAdd.name
        }.run {
            optionsToRemove.addAll(this)
        }
        selectedOptions.removeAll(optionsToRemove)
        selectedOptions.add(optionToAdd)
    }

    override fun getItemViewType(position: Int) =
        when (selectedOptions[position].type) {
            // All text-like dimension types share one layout, and only COLOR gets the color
            // layout.
            OptionType.SIZE, OptionType.VOLUME, OptionType.WEIGHT, OptionType.HEIGHT, OptionType.WIDTH,
            OptionType.LENGTH, OptionType.CUSTOM, OptionType.DIAGONAL -> VIEW_TYPE_TEXT
            OptionType.COLOR -> VIEW_TYPE_COLOR
        }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Any viewType other than the two constants throws.
        return when (viewType) {
            VIEW_TYPE_TEXT -> template.getDimensionTextViewHolder(inflater, parent)
            VIEW_TYPE_COLOR -> template.getDimensionColorViewHolder(inflater, parent)
            else -> throw IllegalStateException("There's no type that matches $viewType")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemViewType = getItemViewType(position)
        // True only for the final row.
        val isLastItem = position == itemCount - 1
        val option = selectedOptions[position]
        when (itemViewType) {
            // Both branches bind the same way, so each template holder must extend
            // BaseDimensionViewHolder, or the cast throws ClassCastException.
            VIEW_TYPE_TEXT -> (holder as BaseDimensionViewHolder).bind(option, isLastItem)
            VIEW_TYPE_COLOR -> (holder as BaseDimensionViewHolder).bind(option, isLastItem)
        }

    }

    override fun getItemCount(): Int {
        return selectedOptions.size
    }

    companion object {
        private const val VIEW_TYPE_TEXT = 0
        private const val VIEW_TYPE_COLOR = 1
    }
}
