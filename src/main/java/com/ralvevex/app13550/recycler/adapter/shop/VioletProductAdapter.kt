/*
 * Shows a filterable product list in the violet style, building each row from item_product_violet
 * with an EssentialProductViewHolder.
 */
package com.ralvevex.app13550.recycler.adapter.shop

import android.view.ViewGroup

import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.recycler.holder.shop.productlist.EssentialProductViewHolder
import com.ralvevex.app13550.util.extension.android.inflate

class VioletProductAdapter(
        private val menuController: MenuController
) : FilterableProductsListAdapter<EssentialProductViewHolder>() {

    /**
     * Every holder shares the adapter's menuController.
     */
    override fun onCreateViewHolder(parent: ViewGroup, type: Int)
            = EssentialProductViewHolder(parent.inflate(R.layout.item_product_violet), menuController)

    /**
     * Binds the item at this position from the filterable base list.
     */
    override fun onBindViewHolder(viewHolder: EssentialProductViewHolder, position: Int)
            = viewHolder.bind(getItem(position))
}
