/*
 * Product list row that shows a name, a price with an optional start-from label and old price, an
 * out-of-stock marker, a photo and a wish icon. A tap on the row opens product details, and a tap
 * on the price text posts a wish event. Each bind first syncs the product with the cart manager
 * and stores it for the click handlers. It then fills the views and finally calls the base bind
 * for the discount badge. Both click handlers read the lateinit model, so they depend on bind
 * having run.
 */
package com.ralvevex.app13550.recycler.holder.shop.productlist

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.model.eventbus.shop.WishButtonClickedEvent
import com.ralvevex.app13550.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13550.model.shop.productdetails.product.isOutOfStock
import com.ralvevex.app13550.model.shop.productdetails.product.productPicture
import com.ralvevex.app13550.recycler.util.getValidCurrency
import com.ralvevex.app13550.recycler.util.showListProductPrices
import com.ralvevex.app13550.util.preventMultipleClick
import com.ralvevex.app13550.util.extension.android.colorizeDrawable
import com.ralvevex.app13550.util.extension.android.visibleIf

import org.greenrobot.eventbus.EventBus

class EssentialProductViewHolder(itemView: View, menuController: MenuController) : BaseProductListViewHolder(itemView, menuController) {

    private lateinit var model: ProductModel

    private val productName: TextView = itemView.findViewById(R.id.nameTxt)
    private val productPrice: TextView = itemView.findViewById(R.id.priceTxt)
    private val startFromLabel: TextView = itemView.findViewById(R.id.startFromLabel)
    private val oldPrice: TextView = itemView.findViewById(R.id.oldPriceTxt)
    private val outOfStock: TextView = itemView.findViewById(R.id.outOfStockTxt)
    private val productPhoto: ImageView = itemView.findViewById(R.id.productIv)

    private val wishPressedDrawable: Drawable? = ContextCompat.getDrawable(itemView.context, R.drawable.ic_wishlist_pressed)
    private var wishDrawable: Drawable? = ContextCompat.getDrawable(itemView.context, R.drawable.ic_wishlist)

    init {
        itemView.findViewById<View>(R.id.productRoot).setOnClickListener { onProductClicked() }
        // The wish icon is drawn as a compound drawable of the price view
        itemView.findViewById<View>(R.id.priceTxt).setOnClickListener { onWishListClicked(it) }
    }

    override fun bind(model: ProductModel) {
        menuController.productCartManager.synchronizeProductWithCart(model)
        this.model = model

        productName.text = model.name

        val brandColor = menuController.brandColor
        // The pressed icon is tinted with the controller's current brand color on every bind, and
        // the unpressed icon is never tinted.
        wishPressedDrawable!!.colorizeDrawable(brandColor)
        val drawable = if (model.isWished) wishPressedDrawable else wishDrawable
        // The icon uses the relative end slot, so in right-to-left layouts it appears on the left
        // side of the price.
        productPrice.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null)

        val validCurrency = menuController.getValidCurrency()
        showListProductPrices(menuController.appConfigStorage.appSettings.isPricesHidden,
            model, validCurrency, startFromLabel, productPrice, oldPrice)

        outOfStock.visibleIf(model.isOutOfStock())

        menuController.imageDownloader
            .downloadArtyGeekCenterCropImageWithCenterInsidePlaceholder(model.productPicture(),
                R.drawable.ic_blueberry_placeholder, productPhoto)
        super.bind(model)
    }

    private fun onProductClicked() {
        menuController.navigationController.goProductDetails(model.id)
    }

    /**
     * The tapped view is passed to preventMultipleClick before the event is posted. The event
     * carries the bound model, and nothing here changes the icon.
     */
    private fun onWishListClicked(it: View) {
        preventMultipleClick(it)
        EventBus.getDefault().post(WishButtonClickedEvent(model))
    }
}
