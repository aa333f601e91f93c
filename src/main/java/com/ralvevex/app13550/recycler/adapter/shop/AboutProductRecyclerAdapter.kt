/*
 * Shows product description entries in rows whose layout comes from the MenuController's shop
 * template. updateList replaces every entry and redraws the whole list. Each row is bound to the
 * Description at its position.
 */
package com.ralvevex.app13550.recycler.adapter.shop

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.model.shop.productdetails.Description
import com.ralvevex.app13550.recycler.holder.shop.AboutProductViewHolder
import com.ralvevex.app13550.util.extension.android.inflate

class AboutProductRecyclerAdapter(private val menuController: MenuController) : RecyclerView.Adapter<AboutProductViewHolder>() {

    /**
     * Entries are copied in from the caller's list, so later changes to that list do not reach
     * this adapter.
     */
    private val aboutProductList = ArrayList<Description>()

    fun updateList(aboutProductModels: List<Description>) {
        aboutProductList.clear()
        aboutProductList.addAll(aboutProductModels)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): AboutProductViewHolder {
        // The layout id is read from the template each time a holder is created.
        return AboutProductViewHolder(viewGroup.inflate(menuController.shopTemplate.getAboutProductItemLayoutId()))
    }

    override fun onBindViewHolder(aboutProductViewHolder: AboutProductViewHolder, position: Int) {
        aboutProductViewHolder.bind(aboutProductList[position])
    }

    override fun getItemCount(): Int {
        return aboutProductList.size
    }
}
