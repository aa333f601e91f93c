/*
 * Shows a shop category's title and, on tap, opens that category through the menu's navigation
 * controller. The click listener is attached once in init, but the category is set only by bind. A
 * tap before the first bind would therefore throw UninitializedPropertyAccessException.
 */
package com.ralvevex.app13550.recycler.holder.shop.category

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.model.shop.ShopCategoryModel
import com.ralvevex.app13550.util.extension.android.view

open class BaseShopCategoryViewHolder(itemView: View, protected val menuController: MenuController) : RecyclerView.ViewHolder(itemView) {

    private lateinit var category: ShopCategoryModel
    private val title: TextView by view(R.id.category_title_tv)

    init {
        // The handler reads the category field when the tap happens, so each rebind retargets the
        // tap with no new listener.
        itemView.findViewById<View>(R.id.category_item_root).setOnClickListener {
            onCategoryClicked()
        }
    }

    open fun bind(category: ShopCategoryModel) {
        this.category = category
        title.text = category.name
    }

    private fun onCategoryClicked() {
        val navigationController = menuController.navigationController
        navigationController.goShopCategory(category)
    }
}
