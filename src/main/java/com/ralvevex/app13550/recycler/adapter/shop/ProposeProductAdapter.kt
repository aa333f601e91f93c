/*
 * Shows proposed additional products. The MenuController's shop template chooses both the holder
 * type and its layout. addAll replaces every entry instead of appending, then redraws the list.
 * Each holder binds the AdditionalProduct at its position.
 */
package com.ralvevex.app13550.recycler.adapter.shop

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.model.shop.productdetails.additionalproduct.AdditionalProduct
import com.ralvevex.app13550.recycler.holder.shop.productpropose.BaseProposeProductViewHolder

class ProposeProductAdapter(private val menuController: MenuController) : RecyclerView.Adapter<BaseProposeProductViewHolder>() {

    private val products = ArrayList<AdditionalProduct>()

    fun addAll(additionalProducts: List<AdditionalProduct>) {
        products.clear()
        products.addAll(additionalProducts)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseProposeProductViewHolder {
        // The template builds the holder with an inflater from the parent's context, so the row
        // type follows the template active when the row is created.
        return menuController.shopTemplate.getProposeProductViewHolder(
                layoutInflater = LayoutInflater.from(parent.context),
                parent = parent,
                menuController = menuController
        )
    }

    override fun onBindViewHolder(holder: BaseProposeProductViewHolder, position: Int) {
        holder.bind(products[position])
    }

    override fun getItemCount(): Int {
        return products.size
    }
}
