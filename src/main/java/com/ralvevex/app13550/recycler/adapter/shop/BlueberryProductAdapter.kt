/*
 * Lists products with the blueberry row layout. Storage, filtering and positions come from
 * FilterableProductsListAdapter. Each row is bound to the product that getItem returns for its
 * position after filtering.
 */
package com.ralvevex.app13550.recycler.adapter.shop

import android.view.ViewGroup

import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.recycler.holder.shop.productlist.EssentialProductViewHolder
import com.ralvevex.app13550.util.extension.android.inflate

class BlueberryProductAdapter(private val menuController: MenuController) : FilterableProductsListAdapter<EssentialProductViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EssentialProductViewHolder {
        // Along with the inflated row, the holder receives the MenuController.
        return EssentialProductViewHolder(
                itemView = parent.inflate(R.layout.item_product_blueberry),
                menuController = menuController
        )
    }

    override fun onBindViewHolder(holder: EssentialProductViewHolder, position: Int) {
        holder.bind(getItem(position))
    }
}
