/*
 * Binds one component of a product to a quantity picker and keeps the component's free and paid
 * selection counts in step with it. Each step of the picker adds or removes one unit in
 * selectedFreeCount or selectedNotFreeCount. The choice depends on whether the parent product
 * still has free components left across all of its components. An UpdateFreeCounterEvent is then
 * posted. The price text shows FREE or a formatted price using the same check, in a style that
 * depends on whether the layout has a freeLabel view. bind must run before any picker change,
 * because it sets subProduct.
 */
package com.ralvevex.app13550.recycler.holder.shop

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.model.eventbus.shop.UpdateFreeCounterEvent
import com.ralvevex.app13550.model.shop.productdetails.component.Component
import com.ralvevex.app13550.model.shop.productdetails.component.productPicture
import com.ralvevex.app13550.model.shop.productdetails.component.totalQuantity
import com.ralvevex.app13550.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13550.util.formatPrice
import com.ralvevex.app13550.util.extension.android.visibleIf
import com.ralvevex.app13550.view.PositiveNumberPicker

import org.greenrobot.eventbus.EventBus

class SubProductViewHolder(root: View, private val product: ProductModel, private val menuController: MenuController) : RecyclerView.ViewHolder(root) {

    private val subProductFreeColor: Int = ContextCompat.getColor(root.context, R.color.color_subproduct_free)
    private val subProductPriceColor: Int = ContextCompat.getColor(root.context, R.color.text_dark_blue_grey)
    private val photoView: ImageView = root.findViewById(R.id.subproduct_photo)
    private val titleView: TextView = root.findViewById(R.id.subproduct_title)
    private val priceView: TextView = root.findViewById(R.id.subproduct_price)
    private val quantityView: PositiveNumberPicker = root.findViewById(R.id.quantity_picker)
    /**
     * This is read once before any bind, so a component without componentQuantity falls back to
     * the picker's first maximum rather than one left by a previous item.
     */
    private val defaultMaxNumber = quantityView.maxNumber
    /**
     * This is null in layouts without the label, and updateFreeItemsViews chooses its display
     * style by whether it is present.
     */
    private val freeLabel: View? = root.findViewById(R.id.freeLabel)
    private lateinit var subProduct: Component

    fun bind(model: Component) {
        subProduct = model

        titleView.text = model.productName
        menuController.imageDownloader.downloadArtyGeekImage(photoView, model.productPicture())
        priceView.visibleIf(!menuController.appConfigStorage.appSettings.isPricesHidden)
        updateQuantityViews()
        updateFreeItemsViews()
    }

    private fun updateQuantityViews() {
        quantityView.maxNumber = subProduct.componentQuantity ?: defaultMaxNumber

        // The callback reads the subProduct field, so the listener set on the latest bind acts on
        // the component currently shown.
        quantityView.onCounterChange = { difference ->
            setSelectedQuantity(difference)
            EventBus.getDefault().post(UpdateFreeCounterEvent())
        }

        quantityView.counter = subProduct.totalQuantity()
    }

    private fun updateFreeItemsViews() {
        if (freeLabel != null) {
            freeLabel.visibleIf(isUpdateFreeCounter())
            priceView.text = makePrice()
        } else {
            // With no label, FREE replaces the price text and takes the free colour, and otherwise
            // the price is shown in the normal colour.
            val color = if (isUpdateFreeCounter()) subProductFreeColor else subProductPriceColor
            val text = if (isUpdateFreeCounter()) priceView.context.getString(R.string.FREE) else makePrice()
            priceView.setTextColor(color)
            priceView.text = text
        }
    }

    private fun makePrice(): String {
        return formatPrice(menuController.currency, subProduct)
    }

    private fun setSelectedQuantity(difference: Int) {
        // Only a difference of exactly 1 or -1 changes the counts, and any other value is ignored.
        when (difference) {
            1 -> incrementSelectedItemsCount()
            -1 -> decrementSelectedItemsCount()
        }
    }

    private fun incrementSelectedItemsCount() {
        // Example: a product allows 2 free components and 1 is chosen across all components, so
        // this unit counts as free, and once 2 are chosen, further units count as paid.
        if (isUpdateFreeCounter()) {
            subProduct.selectedFreeCount++
        } else {
            subProduct.selectedNotFreeCount++
        }
    }

    private fun decrementSelectedItemsCount() {
        if (isUpdateFreeCounter()) {
            // A removal takes from the count that matches the current state first and falls back
            // to the other count when that one is zero.
            if (subProduct.selectedFreeCount > 0)
                subProduct.selectedFreeCount--
            else
                subProduct.selectedNotFreeCount--
        } else {
            if (subProduct.selectedNotFreeCount > 0)
                subProduct.selectedNotFreeCount--
            else
                subProduct.selectedFreeCount--
        }
    }

    // True while the product still has free components left to pick
    private fun isUpdateFreeCounter(): Boolean {
        // This sums selectedFreeCount over every component of the parent product, not just this
        // one, so the free allowance is shared by the whole product.
        var selectedFreeSubProductsCount = 0
        for (component: Component in product.components) {
            selectedFreeSubProductsCount += component.selectedFreeCount
        }
        return product.numberOfFreeComponents > selectedFreeSubProductsCount
    }

}
