/*
 * Keeps the purchase rows for a RecyclerView, with view holders from the menu controller's main
 * template. Binding also attaches a click listener that opens purchase details by the bound
 * model's id. updatePurchases replaces or appends a page, and deletePurchase removes one row by
 * id, each followed by the matching notify call.
 */
package com.ralvevex.app13550.recycler.adapter.history

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.model.shop.purchase.purchasemodel.PurchaseModel
import com.ralvevex.app13550.recycler.holder.history.purchase.purchaselist.BaseMyPurchaseListViewHolder

class MyPurchaseListAdapter(private val menuController: MenuController) : RecyclerView.Adapter<BaseMyPurchaseListViewHolder>() {

    private val purchases = mutableListOf<PurchaseModel>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseMyPurchaseListViewHolder =
            menuController.mainTemplate.createPurchaseListAdapterViewHolder(parent)

    override fun onBindViewHolder(holder: BaseMyPurchaseListViewHolder, position: Int) {
        val purchaseModel = purchases[position]
        holder.bind(purchaseModel)
        // The listener is set on every bind and replaces the one from the holder's previous item,
        // so a recycled row opens the purchase it now shows.
        holder.itemView.setOnClickListener {
            menuController.navigationController.goPurchaseInfo(purchaseModel.id)
        }
    }

    override fun getItemCount(): Int = purchases.size

    fun updatePurchases(modelList: List<PurchaseModel>, isPagination: Boolean) {
        if (!isPagination) {
            purchases.clear()
            purchases.addAll(modelList)
            notifyDataSetChanged()
        } else {
            purchases.addAll(modelList)
            notifyItemRangeInserted(purchases.size - modelList.size, modelList.size)
        }
    }

    fun deletePurchase(purchaseId: Int) {
        // An id not in the list gives -1 and nothing changes; with duplicate ids only the first
        // match is removed.
        purchases.indexOfFirst { it.id == purchaseId }.takeIf { it != -1 }?.let { index ->
            purchases.removeAt(index)
            notifyItemRemoved(index)
        }
    }
}
