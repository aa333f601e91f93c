/*
 * Shows one cart product's components as ingredient rows. Each row inflates the layout that
 * shopTemplate's getIngredientCartItemLayoutId returns and gets an IngredientCartViewHolder. That
 * holder shares the adapter's menuController and its single CartComponentRemovedEvent.Builder
 * instance. Binding passes the component at that index.
 */
package com.ralvevex.app13550.recycler.adapter.shop.cart

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.model.eventbus.shop.CartComponentRemovedEvent
import com.ralvevex.app13550.model.shop.productdetails.component.Component
import com.ralvevex.app13550.recycler.holder.shop.ingredient.IngredientCartViewHolder
import com.ralvevex.app13550.util.extension.android.inflate

class CartSubProductAdapter(
        private val components: List<Component>,
        private val menuController: MenuController,
        private val cartSubProductRemovedBuilder: CartComponentRemovedEvent.Builder
) : RecyclerView.Adapter<IngredientCartViewHolder>() {

    /**
     * The layout id is read from shopTemplate each time a holder is created rather than stored in
     * the adapter.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IngredientCartViewHolder {
        return IngredientCartViewHolder(
                parent.inflate(menuController.shopTemplate.getIngredientCartItemLayoutId()),
                menuController, cartSubProductRemovedBuilder)
    }

    override fun onBindViewHolder(holder: IngredientCartViewHolder, position: Int) {
        holder.bind(components[position])
    }

    override fun getItemCount(): Int = components.size
}
