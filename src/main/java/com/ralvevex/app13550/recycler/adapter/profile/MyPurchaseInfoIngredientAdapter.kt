/*
 * Lists the ingredients of a purchased product. setModelList refills the adapter's own list and
 * redraws all rows. RecyclerView inflates each row from the template's ingredient layout, and each
 * holder, which also gets the menu controller, binds the ingredient at its position.
 */
package com.ralvevex.app13550.recycler.adapter.profile

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.model.history.PurchaseAppProduct
import com.ralvevex.app13550.recycler.holder.profile.MyPurchaseInfoIngredientViewHolder
import com.ralvevex.app13550.util.extension.android.inflate

/**
 * The ingredients (product components) of one purchased product; the row layout comes from the
 * main template.
 */
class MyPurchaseInfoIngredientAdapter(private val menuController: MenuController) : RecyclerView.Adapter<MyPurchaseInfoIngredientViewHolder>() {

    /**
     * Kept apart from the caller's list; it changes only through setModelList.
     */
    private val ingredients = ArrayList<PurchaseAppProduct>()

    /**
     * Replaces the whole list; null leaves it empty.
     */
    fun setModelList(modelList: List<PurchaseAppProduct>?) {
        ingredients.clear()
        modelList?.let { ingredients.addAll(it) }
        // The whole set is redrawn, since no per-item change is tracked.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyPurchaseInfoIngredientViewHolder {
        val view = parent.inflate(menuController.mainTemplate.getPurchaseInfoProductIngredientLayoutId())
        return MyPurchaseInfoIngredientViewHolder(view, menuController)
    }

    override fun onBindViewHolder(holder: MyPurchaseInfoIngredientViewHolder, position: Int) = holder.bindModel(ingredients[position])

    override fun getItemCount(): Int = ingredients.size
}
