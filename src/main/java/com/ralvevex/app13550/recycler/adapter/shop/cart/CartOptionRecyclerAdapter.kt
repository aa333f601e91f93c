/*
 * Shows a cart item's options in a RecyclerView, using one of two layouts that the caller
 * supplies. getItemViewType maps COLOR to the color type and every other listed OptionType to the
 * text type. onCreateViewHolder builds the holder that matches the type. onBindViewHolder works
 * out the type again so it can cast the holder before binding. addAll replaces the whole list.
 */
package com.ralvevex.app13550.recycler.adapter.shop.cart

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13550.model.shop.productdetails.option.Option
import com.ralvevex.app13550.model.shop.productdetails.option.OptionType
import com.ralvevex.app13550.recycler.holder.shop.cart.ItemSubstanceColorOptionViewHolder
import com.ralvevex.app13550.recycler.holder.shop.cart.ItemSubstanceTextOptionViewHolder
import com.ralvevex.app13550.util.extension.android.inflate

class CartOptionRecyclerAdapter(
        private val textTypeLayoutId: Int,
        private val colorTypeLayoutId: Int
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The ids 0 and 1 must stay distinct, because onCreateViewHolder and onBindViewHolder both
     * branch on them.
     */
    private var TEXT_VIEW_TYPE = 0
    private val COLOR_VIEW_TYPE = 1
    private val optionList = ArrayList<Option>()

    /**
     * Clears the list before adding, so each call replaces the options rather than appending, and
     * notifyDataSetChanged then redraws every row.
     */
    fun addAll(optionList: List<Option>) = with(this.optionList) {
        clear()
        addAll(optionList)
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int) : Int = when (optionList[position].type) {
        OptionType.SIZE, OptionType.WEIGHT, OptionType.VOLUME, OptionType.DIAGONAL, OptionType.LENGTH,
        OptionType.WIDTH, OptionType.HEIGHT, OptionType.CUSTOM -> TEXT_VIEW_TYPE
        OptionType.COLOR -> COLOR_VIEW_TYPE
    }

    /**
     * Any viewType other than the two ids throws an IllegalStateException.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int)
            : RecyclerView.ViewHolder = when (viewType) {
        TEXT_VIEW_TYPE -> ItemSubstanceTextOptionViewHolder(viewGroup.inflate(textTypeLayoutId))
        COLOR_VIEW_TYPE -> ItemSubstanceColorOptionViewHolder(viewGroup.inflate(colorTypeLayoutId))
        else -> throw IllegalStateException("There's no type that matches " + viewType)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val viewType = getItemViewType(position)
        val option = optionList[position]
        if (viewType == TEXT_VIEW_TYPE) (viewHolder as ItemSubstanceTextOptionViewHolder).bind(option)
        else if (viewType == COLOR_VIEW_TYPE) (viewHolder as ItemSubstanceColorOptionViewHolder).bind(option)
    }

    override fun getItemCount(): Int = optionList.size
}
