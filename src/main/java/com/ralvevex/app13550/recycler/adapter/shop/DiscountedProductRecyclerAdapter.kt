/*
 * Shows discounted products in rows whose layout comes from the MenuController's shop template.
 * Despite its name, addAll clears the list first, so it replaces the whole content before
 * redrawing. Each row is bound with its product and the controller's currency.
 */
package com.ralvevex.app13550.recycler.adapter.shop

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.model.shop.coupon.DiscountedProductModel
import com.ralvevex.app13550.recycler.holder.shop.productpropose.ItemDiscountedProductViewHolder
import com.ralvevex.app13550.util.extension.android.inflate

class DiscountedProductRecyclerAdapter(private val menuController: MenuController) : RecyclerView.Adapter<ItemDiscountedProductViewHolder>() {

    private val productList = ArrayList<DiscountedProductModel>()

    fun addAll(productModels: List<DiscountedProductModel>) {
        productList.clear()
        productList.addAll(productModels)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ItemDiscountedProductViewHolder {
        return ItemDiscountedProductViewHolder(viewGroup.inflate(menuController.shopTemplate.getDiscountedProductItemLayoutId()))
    }

    override fun onBindViewHolder(itemDiscountedProductViewHolder: ItemDiscountedProductViewHolder, position: Int) {
        // The currency is read on every bind, so a row bound later shows whatever currency the
        // controller holds at that time.
        itemDiscountedProductViewHolder.bind(productList[position], menuController.currency)
    }

    override fun getItemCount(): Int {
        return productList.size
    }

}
