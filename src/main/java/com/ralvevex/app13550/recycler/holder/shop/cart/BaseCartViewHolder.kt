/*
 * Binds one cart product row: photo with a placeholder, title, prices, a quantity counter wired to
 * the cart, and an optional nested list of picked components. bind stores the product, calls the
 * subclass hook onViewBind, then fills each view. The counter and onRemoveFromCartClicked both
 * change the cart and then call onUpdateListener so the owner can refresh. Clicking the photo or
 * title opens the details screen for the bound product's id.
 */
package com.ralvevex.app13550.recycler.holder.shop.cart

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.model.eventbus.shop.CartComponentRemovedEvent
import com.ralvevex.app13550.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13550.model.shop.productdetails.product.availableQuantity
import com.ralvevex.app13550.model.shop.productdetails.product.productPicture
import com.ralvevex.app13550.model.tool.ProductCartManager
import com.ralvevex.app13550.recycler.adapter.shop.cart.CartSubProductAdapter
import com.ralvevex.app13550.recycler.util.getValidCurrency
import com.ralvevex.app13550.recycler.util.showListProductPrices
import com.ralvevex.app13550.util.extension.takeIfNotNullNorEmpty
import com.ralvevex.app13550.util.extension.android.visibleIf
import com.ralvevex.app13550.view.PositiveNumberPicker

abstract class BaseCartViewHolder(val root: View, protected val menuController: MenuController, private val onUpdateListener: () -> Unit) : RecyclerView.ViewHolder(root) {

    companion object {
        /**
         * onCounterChange compares its argument against these two values; any other value leaves
         * the cart untouched but still calls onUpdateListener.
         */
        private const val DECREMENTED = -1
        private const val INCREMENTED = 1
    }

    private val productPhotoView: ImageView = root.findViewById(R.id.cart_product_photo)
    private val titleView: TextView = root.findViewById(R.id.cart_product_title)
    private val priceView: TextView = root.findViewById(R.id.cart_product_price)
    private val oldPriceView: TextView = root.findViewById(R.id.cart_product_old_price)
    private val subProductsRecycler: RecyclerView = root.findViewById(R.id.sub_products_recycler)
    private val cartIngredientsTitle: TextView = root.findViewById(R.id.cart_ingredients_title)
    private val placeholder: View = root.findViewById(R.id.placeholder)
    protected val counterHorizontalView: PositiveNumberPicker = root.findViewById<PositiveNumberPicker>(R.id.counter_view)
    /**
     * Read once at construction and used by onRemoveFromCartClicked, while the counter callback
     * reads menuController.productCartManager afresh on each change.
     */
    private var productCartManager: ProductCartManager = menuController.productCartManager
    /**
     * Set first in bind; the click handlers and onRemoveFromCartClicked read it, so they must not
     * run before the first bind.
     */
    protected lateinit var product: ProductModel

    init {
        initClickListener()
        // Added in init rather than bind, so rebinding a recycled holder does not add another
        // divider.
        subProductsRecycler.addItemDecoration(DividerItemDecoration(subProductsRecycler.context, DividerItemDecoration.VERTICAL))
    }

    fun bind(model: ProductModel) = with(itemView) {
        // Must come before onViewBind, because subclasses read product there.
        product = model
        onViewBind()
        model.productPicture().takeIfNotNullNorEmpty()
        menuController.imageDownloader.downloadArtyGeekImage(productPhotoView, model.productPicture())
        // The placeholder is visible only when the picture is null or empty.
        placeholder.visibleIf(model.productPicture().isNullOrEmpty())
        counterHorizontalView.apply {
            // The picker is capped at the product's available quantity, with the out-of-stock
            // string as its overflow message.
            maxNumber = model.availableQuantity()
            overflowMessage = context.getString(R.string.PRODUCT_IS_OUT_OF_STOCK)
            // Each change is applied to the bound product in the cart before the owner is
            // notified.
            onCounterChange = {
                val productCartManager = menuController.productCartManager
                when (it) {
                    DECREMENTED -> productCartManager.decrementProductQuantity(product)
                    INCREMENTED -> productCartManager.incrementProductQuantity(product)
                }
                onUpdateListener()
            }
            // Starts the picker at the quantity already in the cart.
            counter = model.quantityInCart
        }
        titleView.text = model.name
        setupProductPrice()
        fillSubProductsList()
    }

    private fun initClickListener() {
        productPhotoView.setOnClickListener {
            onProductClicked()
        }
        titleView.setOnClickListener {
            onProductClicked()
        }
    }

    /**
     * Components picked for this product are shown with their title only when the list is
     * non-empty.
     */
    private fun fillSubProductsList() {
        val pickedComponents = product.pickedComponents
        val hasSubItems = pickedComponents.isNotEmpty()
        subProductsRecycler.visibleIf(hasSubItems)
        cartIngredientsTitle.visibleIf(hasSubItems)
        // A new layout manager and adapter are built on every bind that has components; an empty
        // list only hides the views.
        if (hasSubItems) {
            subProductsRecycler.layoutManager = LinearLayoutManager(subProductsRecycler.context)
            // The adapter gets a CartComponentRemovedEvent builder already holding this product.
            subProductsRecycler.adapter = CartSubProductAdapter(pickedComponents, menuController, CartComponentRemovedEvent.Builder()
                    .setProduct(product))
        }
    }

    private fun setupProductPrice() {
        // Fills the price and old-price views using the currency from getValidCurrency.
        showListProductPrices(false, product, menuController.getValidCurrency(), null, priceView, oldPriceView)
    }

    private fun onProductClicked() {
        menuController.navigationController.goProductDetails(product.id)
    }

    protected abstract fun onViewBind()

    /**
     * Subclasses call this from their own remove controls; it removes the bound product through
     * the manager captured at construction, then notifies the owner.
     */
    protected fun onRemoveFromCartClicked() {
        productCartManager.removeProduct(product)
        onUpdateListener()
    }
}
