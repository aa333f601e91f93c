/*
 * Binds one purchased product row with its image, title, formatted price, quantity and an optional
 * nested list of components. The nested RecyclerView and its adapter are created once in the
 * constructor and reused on every bind, so bindModel only replaces the adapter's list. Each bind
 * sets the ingredient section to visible or gone explicitly, because a recycled row keeps the
 * state of its previous item.
 */
package com.ralvevex.app13550.recycler.holder.history.purchase.purchaseinfoproduct

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.model.history.PurchaseAppProduct
import com.ralvevex.app13550.recycler.adapter.profile.MyPurchaseInfoIngredientAdapter
import com.ralvevex.app13550.util.formatPrice
import com.ralvevex.app13550.util.extension.android.gone
import com.ralvevex.app13550.util.extension.android.visible

abstract class BaseMyPurchaseInfoProductViewHolder(root: View,
                                                   private val menuController: MenuController
) : RecyclerView.ViewHolder(root) {

    private val productIv = root.findViewById<ImageView>(R.id.product_image)
    private val productTitleTv = root.findViewById<TextView>(R.id.product_title)
    private val productPriceTv = root.findViewById<TextView>(R.id.product_price)

    private val ingredientsTitleTv = root.findViewById<TextView>(R.id.ingredients_title)
    private val ingredientTv = root.findViewById<RecyclerView>(R.id.ingredient_recycler)
    private val productsAmountTv = root.findViewById<TextView>(R.id.products_amount)

    /**
     * initRecycler assigns this from init, before any bindModel call can reach it.
     */
    private lateinit var recyclerAdapter: MyPurchaseInfoIngredientAdapter

    init {
        initRecycler()
    }

    fun bindModel(model: PurchaseAppProduct) {
        initContent(model)
    }

    protected open fun initContent(model: PurchaseAppProduct): Any {
        menuController.imageDownloader.downloadArtyGeekImage(productIv, model.getImageName(),
                menuController.mainTemplate.getPlaceholderImage())

        productTitleTv.text = model.getName()
        productPriceTv.text = formatPrice(model.getCurrency(), model.getPrice())

        // The !! fails fast if the layout lacks products_amount. The context gives access to the
        // resource string that formats the amount.
        val context = productsAmountTv!!.context
        productsAmountTv.text = context.resources.getString(R.string.Q_TY_WITH_NUMBER, model.getAmount())

        // A null or empty component list falls through to the run branch. For example, two
        // components show the title and a list with both, and zero components hide both views. The
        // function returns the result of the branch it takes.
        return model.getProductComponents()?.takeIf { it.isNotEmpty() }?.let {
            ingredientsTitleTv.visible()
            ingredientTv.visible()
            recyclerAdapter.setModelList(model.getProductComponents())
        } ?: run {
            ingredientsTitleTv.gone()
            ingredientTv.gone()
        }
    }

    private fun initRecycler(): RecyclerView {
        // setHasFixedSize tells RecyclerView that adapter changes don't alter its own size, so it
        // can skip requesting a layout.
        ingredientTv.setHasFixedSize(true)
        ingredientTv.layoutManager = LinearLayoutManager(ingredientTv.context)
        recyclerAdapter = MyPurchaseInfoIngredientAdapter(menuController)
        ingredientTv.adapter = recyclerAdapter
        return ingredientTv
    }

}
