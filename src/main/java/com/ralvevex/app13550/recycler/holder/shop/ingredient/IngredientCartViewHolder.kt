/*
 * Shows one component of a cart item with its name, picture and a price-and-quantity line, and can
 * wire a remove button that posts a removal event on the default event bus. The builder passed in
 * is shared across clicks: each click sets the currently bound component on it and posts a newly
 * built event. Because component is lateinit, a tap before the first bind would throw.
 */
package com.ralvevex.app13550.recycler.holder.shop.ingredient

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.model.eventbus.shop.CartComponentRemovedEvent
import com.ralvevex.app13550.model.shop.productdetails.component.Component
import com.ralvevex.app13550.model.shop.productdetails.component.productPicture
import com.ralvevex.app13550.model.shop.productdetails.component.totalQuantity
import com.ralvevex.app13550.util.formatPrice
import com.ralvevex.app13550.util.extension.android.gone
import com.ralvevex.app13550.util.extension.android.view

import org.greenrobot.eventbus.EventBus

class IngredientCartViewHolder(
    root: View,
    private val menuController: MenuController,
    cartSubProductRemovedBuilder: CartComponentRemovedEvent.Builder?
) : RecyclerView.ViewHolder(root) {
    private lateinit var component: Component

    private val photoView by view<ImageView>(R.id.subproduct_photo)
    private val titleView by view<TextView>(R.id.subproduct_title)
    private val priceView by view<TextView>(R.id.subproduct_price)

    /**
     * Without a builder the remove button gets no listener at all.
     */
    init {
        if (null != cartSubProductRemovedBuilder) {
            root.findViewById<View>(R.id.remove_from_cart_button).setOnClickListener {
                cartSubProductRemovedBuilder.setSubProduct(component)
                EventBus.getDefault().post(cartSubProductRemovedBuilder.build())
            }
        }
    }

    fun bind(model: Component) {
        component = model
        titleView.text = model.productName
        menuController.imageDownloader.downloadArtyGeekImage(photoView, model.productPicture(), R.drawable.product_default)

        val currency = menuController.currency
        // When prices are hidden the price view is set to gone and its text is left unchanged.
        if (menuController.appConfigStorage.appSettings.isPricesHidden) {
            priceView.gone()
        } else {
            // The string resource is filled with two arguments: the component's price formatted in
            // the controller's currency, and its total quantity.
            priceView.text = priceView.context.getString(R.string.SUB_PRODUCT_PRICE, formatPrice(currency, model), model.totalQuantity())
        }
    }
}
