/*
 * Shows a discounted product's name and the amount saved, computed as oldPrice minus newPrice and
 * formatted for the given currency.
 */
package com.ralvevex.app13550.recycler.holder.shop.productpropose

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13550.R
import com.ralvevex.app13550.model.settings.Currency
import com.ralvevex.app13550.model.shop.coupon.DiscountedProductModel
import com.ralvevex.app13550.util.formatDiscountedPrice
import com.ralvevex.app13550.util.extension.android.view

class ItemDiscountedProductViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val discountedProductNameTv: TextView by view(R.id.discounted_product_name_tv)
    private val discountedValueTv: TextView by view(R.id.discounted_value_tv)

    fun bind(productModel: DiscountedProductModel, currency: Currency) {
        discountedProductNameTv.text = productModel.name
        // For example, an old price of 20 and a new price of 15 show a saving of 5 in the chosen
        // currency's format.
        discountedValueTv.text = formatDiscountedPrice(currency, (productModel.oldPrice - productModel.newPrice))
    }
}
