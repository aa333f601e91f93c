/*
 * Lists the components of one product and can switch all of them between free and priced. The
 * product is held by reference. Its components list is the data source and is also what
 * updateSubProductFreeState changes, so redrawn rows read the updated state.
 */
package com.ralvevex.app13550.recycler.adapter.shop

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.model.shop.productdetails.component.setIsFree
import com.ralvevex.app13550.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13550.recycler.holder.shop.SubProductViewHolder
import com.ralvevex.app13550.util.extension.android.inflate

class SubProductAdapter(private val product: ProductModel,
                        private val menuController: MenuController) : RecyclerView.Adapter<SubProductViewHolder>() {

    fun updateSubProductFreeState(isFree: Boolean) {
        // Each component gets the given flag and the id of the controller's current currency.
        // Every row is then redrawn.
        product.components.forEach { it.setIsFree(isFree, menuController.currency.id) }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubProductViewHolder {
        // Each holder receives the whole product as well as the component it binds.
        return SubProductViewHolder(
                root = parent.inflate(menuController.shopTemplate.getProductIngredientsItemLayoutId()),
                product = product,
                menuController = menuController
        )
    }

    override fun onBindViewHolder(holder: SubProductViewHolder, position: Int) {
        holder.bind(product.components[position])
    }

    override fun getItemCount(): Int {
        // Row count follows the product's components list directly and has no separate copy.
        return product.components.size
    }
}
