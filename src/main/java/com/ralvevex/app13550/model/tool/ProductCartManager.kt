package com.ralvevex.app13550.model.tool

import android.view.Menu
import android.view.View
import android.widget.TextView
import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.model.shop.productdetails.component.Component
import com.ralvevex.app13550.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13550.util.extension.android.visibleIf
import timber.log.Timber

/**
 * Keeps the cart in memory. Each entry is a ProductModel copy whose quantityInCart is its number
 * of units; the same product with another dimension or other components is a separate entry.
 * MenuPresenter stores and restores the contents through ProductCartRealmRepository.
 */
class ProductCartManager {

    private val cart = ArrayList<ProductModel>()

    /**
     * The live list, not a copy: later changes show in it.
     */
    fun cart(): ArrayList<ProductModel> = cart

    fun setCart(products: List<ProductModel>) {
        cart.clear()
        cart.addAll(products)
    }

    fun clear() {
        cart.clear()
    }

    /**
     * Adds one unit: to the entry with the same product, dimension and components when there is
     * one, otherwise as a new entry copied from the product.
     */
    fun addProduct(product: ProductModel) {
        val entry = cart.firstOrNull { isSameEntry(it, product) }
        if (entry != null) {
            entry.quantityInCart++
        } else {
            val newEntry = product.clone() as ProductModel
            newEntry.quantityInCart = 1
            cart.add(newEntry)
        }
        Timber.d("addProduct, id ${product.id}, entries ${cart.size}")
    }

    fun removeProduct(product: ProductModel) {
        cart.remove(product)
    }

    fun incrementProductQuantity(product: ProductModel) {
        product.quantityInCart++
    }

    /**
     * An entry going down to 0 units leaves the cart.
     */
    fun decrementProductQuantity(product: ProductModel) {
        product.quantityInCart--
        if (product.quantityInCart <= 0) {
            cart.remove(product)
        }
    }

    fun removeComponent(product: ProductModel, component: Component) {
        product.pickedComponents = product.pickedComponents.filter { it !== component }
    }

    /**
     * Writes the cart's contents onto a product loaded from the server: its quantityInCart becomes
     * the units of all its entries, and each dimension's quantityInCart the units of the entries
     * with that dimension picked.
     */
    fun synchronizeProductWithCart(product: ProductModel) {
        val entries = cart.filter { it.id == product.id }
        product.quantityInCart = entries.sumOf { it.quantityInCart }
        product.dimensions?.forEach { dimension ->
            dimension.quantityInCart = entries.filter { it.pickedDimension?.id == dimension.id }.sumOf { it.quantityInCart }
        }
    }

    /**
     * Shows the number of cart entries on the cart item of the menu, hidden when the cart is
     * empty. Tapping the item runs onCartClickListener, when given, and opens the cart.
     */
    fun updateCounter(menu: Menu, menuController: MenuController, onCartClickListener: View.OnClickListener? = null) {
        val cartItem = menu.findItem(R.id.menu_item_cart) ?: return
        val actionView = cartItem.actionView ?: return
        val count = cart.size
        actionView.findViewById<TextView>(R.id.cart_counter_tv)?.let {
            it.text = count.toString()
            it.visibleIf(count > 0)
        }
        actionView.setOnClickListener {
            onCartClickListener?.onClick(it)
            menuController.navigationController.goMyCart()
        }
    }

    private fun isSameEntry(entry: ProductModel, product: ProductModel): Boolean {
        return entry.id == product.id &&
                entry.pickedDimension?.id == product.pickedDimension?.id &&
                entry.pickedComponents.map { Triple(it.productId, it.selectedFreeCount, it.selectedNotFreeCount) } ==
                product.pickedComponents.map { Triple(it.productId, it.selectedFreeCount, it.selectedNotFreeCount) }
    }
}
