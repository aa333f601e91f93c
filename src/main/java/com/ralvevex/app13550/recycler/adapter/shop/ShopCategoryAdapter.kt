/*
 * Shows shop categories in holders built by the MenuController's shop template. The
 * isInternalCategory flag given at construction goes to every holder, so all rows of one adapter
 * share it. addAll replaces the stored categories and redraws the list. isEmpty tells callers
 * whether any categories are loaded.
 */
package com.ralvevex.app13550.recycler.adapter.shop

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.model.shop.ShopCategoryModel
import com.ralvevex.app13550.recycler.holder.shop.category.BaseShopCategoryViewHolder

class ShopCategoryAdapter(private val menuController: MenuController, private val isInternalCategory: Boolean) : RecyclerView.Adapter<BaseShopCategoryViewHolder>() {

    private val list = ArrayList<ShopCategoryModel>()

    fun isEmpty(): Boolean {
        return list.isEmpty()
    }

    fun addAll(categories: List<ShopCategoryModel>) {
        list.clear()
        list.addAll(categories)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseShopCategoryViewHolder {
        // Every row gets the same internalCategory value, since it is fixed when the adapter is
        // created.
        return menuController.shopTemplate.getShopCategoriesViewHolder(
                inflater = LayoutInflater.from(parent.context),
                parent = parent,
                menuController = menuController,
                internalCategory = isInternalCategory
        )
    }

    override fun onBindViewHolder(holder: BaseShopCategoryViewHolder, position: Int) {
        // Each holder binds the ShopCategoryModel at its position.
        holder.bind(list[position])
    }

    override fun getItemCount(): Int {
        return list.size
    }

}
