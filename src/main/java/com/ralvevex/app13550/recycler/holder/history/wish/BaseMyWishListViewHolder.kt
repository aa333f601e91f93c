/*
 * Binds a wish-list entry to a row that shows its picture, name and lowest price, and opens the
 * product's details when the product area is tapped. bind is final and delegates to initContent,
 * the open hook that subclasses extend. They call super first so wishModel is set before their
 * code runs. Whether a price appears depends on menuController's currency and on the app setting
 * that hides prices.
 */
package com.ralvevex.app13550.recycler.holder.history.wish

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.model.history.WishModel
import com.ralvevex.app13550.model.shop.productdetails.product.productPicture

open class BaseMyWishListViewHolder(root: View, private val menuController: MenuController) : RecyclerView.ViewHolder(root) {

    private val imageView: ImageView = root.findViewById(R.id.product_image)
    private val titleView: TextView = root.findViewById(R.id.product_title)
    private val priceView: TextView = root.findViewById(R.id.product_price)
    private val productContainer: ConstraintLayout = root.findViewById(R.id.product_container)

    /**
     * Assigned in initContent; a tap before the first bind would throw
     * UninitializedPropertyAccessException.
     */
    protected lateinit var wishModel: WishModel

    init {
        // wishModel is read at tap time, so the navigation uses whichever entry is currently
        // bound, even after the row is recycled.
        productContainer.setOnClickListener {
            menuController.navigationController.goProductDetails(wishModel.productId)
        }
    }

    fun bind(model: WishModel) {
        initContent(model)
    }

    protected open fun initContent(model: WishModel) {
        wishModel = model
        menuController.imageDownloader.downloadArtyGeekImage(imageView, model.productPicture(),
                R.drawable.product_default)
        titleView.text = model.name
        initPriceView(model)
    }

    private fun initPriceView(model: WishModel) {
        val currency = menuController.currency
        val isPricesHidden = menuController.appConfigStorage.appSettings.isPricesHidden
        // A price is shown only when prices are not hidden, a currency is known and there is at
        // least one price. Otherwise priceView is cleared.
        if (!isPricesHidden && currency != null && model.prices.isNotEmpty()) {
            // The !! cannot fail because isNotEmpty guarantees at least one element. Example:
            // prices 12 and 9 with currency code "USD" give "9USD", with no space.
            val minPrice = model.prices.minByOrNull { it.value }!!
            priceView.text = "${minPrice.value}${currency.code}"
        } else {
            // Clearing the text here keeps a recycled row from showing the previous entry's price.
            priceView.text = ""
        }
    }
}
