/*
 * Category holder whose image placeholder is the blueberry placeholder drawable; all binding and
 * click handling come from the base classes.
 */
package com.ralvevex.app13550.recycler.holder.shop.category

import android.view.View

import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.menu.MenuController

class BlueberryShopImageCategoryViewHolder(itemView: View, menuController: MenuController) : BaseShopImageCategoryViewHolder(itemView, menuController) {

    override fun getPlaceholderDrawable(): Int {
        return R.drawable.ic_blueberry_placeholder
    }
}
