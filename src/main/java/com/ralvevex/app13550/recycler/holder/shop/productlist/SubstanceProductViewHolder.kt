/*
 * Product list row that fills a name, a like button, prices, an out-of-stock marker and a rounded
 * photo. A tap on the row opens product details, and a tap on the like button posts a wish event.
 * Unlike EssentialProductViewHolder, it looks up views with findViewById on every bind instead of
 * holding them in fields. It also passes no start-from label to the price helper and uses fixed
 * like icons with no brand tint. Its model is lateinit and is read by both click handlers.
 */
package com.ralvevex.app13550.recycler.holder.shop.productlist

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.DrawableRes

import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.model.eventbus.shop.WishButtonClickedEvent
import com.ralvevex.app13550.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13550.model.shop.productdetails.product.isOutOfStock
import com.ralvevex.app13550.model.shop.productdetails.product.productPicture
import com.ralvevex.app13550.recycler.util.getValidCurrency
import com.ralvevex.app13550.recycler.util.showListProductPrices
import com.ralvevex.app13550.util.preventMultipleClick
import com.ralvevex.app13550.util.extension.android.visibleIf
import com.makeramen.roundedimageview.RoundedImageView

import org.greenrobot.eventbus.EventBus

class SubstanceProductViewHolder(itemView: View, menuController: MenuController) : BaseProductListViewHolder(itemView, menuController) {

    /**
     * Drawable resource ids for the liked and unliked states of the like button, chosen by the
     * product's isWished flag.
     */
    companion object {
        @DrawableRes
        private const val LIKED_DRAWABLE = R.drawable.ic_wishlist_substance_pressed
        @DrawableRes
        private const val UNLIKED_DRAWABLE = R.drawable.ic_wishlist_substance
    }

    private lateinit var model: ProductModel

    init {
        itemView.findViewById<View>(R.id.productRoot).setOnClickListener { onProductClicked() }
        itemView.findViewById<View>(R.id.likeButton).setOnClickListener { onWishListClicked(it) }
    }

    override fun bind(model: ProductModel) {
        this.model = model

        itemView.findViewById<TextView>(R.id.productName).text = model.name

        val likeDrawable = if (model.isWished) LIKED_DRAWABLE else UNLIKED_DRAWABLE
        itemView.findViewById<ImageView>(R.id.likeButton).setImageResource(likeDrawable)

        val validCurrency = menuController.getValidCurrency()
        // Passing null for the start-from label means the helper gets no label view for this
        // layout.
        showListProductPrices(menuController.appConfigStorage.appSettings.isPricesHidden,
            model, validCurrency, null, itemView.findViewById<TextView>(R.id.productPrice),
            itemView.findViewById<TextView>(R.id.oldPrice))

        itemView.findViewById<TextView>(R.id.outOfStock).visibleIf(model.isOutOfStock())

        menuController.imageDownloader.downloadArtyGeekImage(itemView.findViewById<RoundedImageView>(R.id.productPhoto),
            model.productPicture(), R.drawable.ic_substance_placeholder)
        // The base bind runs after this row's views are filled. It needs a discountBadgeView in
        // this layout too, which is looked up when the holder is constructed.
        super.bind(model)
    }

    private fun onProductClicked() {
        menuController.navigationController.goProductDetails(model.id)
    }

    private fun onWishListClicked(it: View) {
        preventMultipleClick(it)
        EventBus.getDefault().post(WishButtonClickedEvent(model))
    }
}
