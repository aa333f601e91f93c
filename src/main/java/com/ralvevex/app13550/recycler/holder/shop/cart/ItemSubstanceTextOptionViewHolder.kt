/*
 * Shows one option as two text fields, holding its name and its value exactly as stored.
 */
package com.ralvevex.app13550.recycler.holder.shop.cart

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13550.R
import com.ralvevex.app13550.model.shop.productdetails.option.Option

internal class ItemSubstanceTextOptionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * Both fields are set on every bind, so a recycled holder never keeps text from an earlier
     * option.
     */
    fun bind(option: Option) = with(itemView) {
        findViewById<TextView>(R.id.optionNameTv).text = option.name
        findViewById<TextView>(R.id.optionValueTv).text = option.value
    }
}
