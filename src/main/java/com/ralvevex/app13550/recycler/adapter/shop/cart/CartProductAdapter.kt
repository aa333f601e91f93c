/*
 * Shows the cart's products from the list given at construction, reading rows by index. Every row
 * uses one view type. The holder comes from the MenuController's shopTemplate, which also receives
 * the menuController and the onUpdateListener callback.
 */
package com.ralvevex.app13550.recycler.adapter.shop.cart

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13550.recycler.holder.shop.cart.BaseCartViewHolder

class CartProductAdapter(
        private val list: List<ProductModel>,
        private val menuController: MenuController,
        private val onUpdateListener: () -> Unit
) : RecyclerView.Adapter<BaseCartViewHolder>() {

    /**
     * Leaves holder creation to shopTemplate, so the cart row follows whichever template is
     * active.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseCartViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        return menuController.shopTemplate.createCartViewHolder(
                layoutInflater, parent, menuController, onUpdateListener)
    }

    override fun onBindViewHolder(holder: BaseCartViewHolder, position: Int) {
        holder.bind(list[position])
    }

    override fun getItemCount(): Int = list.size
}
