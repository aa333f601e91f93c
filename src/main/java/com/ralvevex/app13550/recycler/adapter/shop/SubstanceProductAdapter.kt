/*
 * Lists products with the substance row layout. Storage, filtering and positions come from
 * FilterableProductsListAdapter. Each row is bound to the filtered product at its position.
 */
package com.ralvevex.app13550.recycler.adapter.shop

import android.view.ViewGroup

import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.recycler.holder.shop.productlist.SubstanceProductViewHolder
import com.ralvevex.app13550.util.extension.android.inflate

class SubstanceProductAdapter(private val menuController: MenuController) : FilterableProductsListAdapter<SubstanceProductViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubstanceProductViewHolder {
        return SubstanceProductViewHolder(
                itemView = parent.inflate(R.layout.item_product_substance),
                menuController = menuController
        )
    }

    override fun onBindViewHolder(holder: SubstanceProductViewHolder, position: Int) {
        // getItem indexes the filtered list, so the position matches the row on screen.
        holder.bind(getItem(position))
    }
}
