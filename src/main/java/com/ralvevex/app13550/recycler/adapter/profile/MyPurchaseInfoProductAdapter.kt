package com.ralvevex.app13550.recycler.adapter.profile

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.model.history.PurchaseAppProduct
import com.ralvevex.app13550.recycler.holder.history.purchase.purchaseinfoproduct.BaseMyPurchaseInfoProductViewHolder

/**
 * The products of one purchase on the purchase info screen; the holders come from the main
 * template.
 */
class MyPurchaseInfoProductAdapter(private val menuController: MenuController) : RecyclerView.Adapter<BaseMyPurchaseInfoProductViewHolder>() {

    private val products = ArrayList<PurchaseAppProduct>()

    /**
     * Replaces the whole list; null leaves it empty.
     */
    fun setModelList(modelList: List<PurchaseAppProduct>?) {
        products.clear()
        modelList?.let { products.addAll(it) }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseMyPurchaseInfoProductViewHolder =
            menuController.mainTemplate.createMyPurchaseInfoProductAdapterViewHolder(parent, menuController)

    override fun onBindViewHolder(holder: BaseMyPurchaseInfoProductViewHolder, position: Int) = holder.bindModel(products[position])

    override fun getItemCount(): Int = products.size
}
