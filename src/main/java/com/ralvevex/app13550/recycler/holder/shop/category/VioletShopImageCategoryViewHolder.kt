/*
 * Category holder that returns the same blueberry placeholder drawable as the blueberry holder;
 * binding and clicks come from its base classes.
 */
package com.ralvevex.app13550.recycler.holder.shop.category

import android.view.View

import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.menu.MenuController

class VioletShopImageCategoryViewHolder(itemView: View, menuController: MenuController) : BaseShopImageCategoryViewHolder(itemView, menuController) {

    override fun getPlaceholderDrawable(): Int {
        return R.drawable.ic_blueberry_placeholder
    }
}
