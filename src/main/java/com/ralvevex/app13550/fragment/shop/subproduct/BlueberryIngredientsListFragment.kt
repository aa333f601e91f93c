/*
 * Shows a product's ingredient list in the blueberry style. The base fragment supplies the list
 * and its behaviour. This subclass only picks the layout and menu resources, sets the toolbar
 * title, and styles the toolbar, status bar and add-to-cart button once the view exists.
 */
package com.ralvevex.app13550.fragment.shop.subproduct

import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.Toolbar

import com.ralvevex.app13550.R
import com.ralvevex.app13550.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13550.util.colorizeButtons
import com.ralvevex.app13550.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app13550.util.extension.android.view

class BlueberryIngredientsListFragment : BaseIngredientsListFragment() {
    private val statusBar: View by view(R.id.status_bar)
    private val toolbar: Toolbar by view(R.id.toolbar)

    override fun setToolbarTitle(title: String) {
        toolbar.title = title
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Styling comes after super.onViewCreated, so it is applied after the base class has
        // finished its own view setup.
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
        colorizeButtons(menuController.brandColor, addToCartBtn)
    }

    override fun getLayoutId(): Int = R.layout.fragment_ingredients_list_fragment_blueberry

    override fun getMenuLayoutId(): Int = R.menu.menu_blueberry_cart

    companion object {
        val TAG: String = BlueberryIngredientsListFragment::class.java.simpleName

        @JvmStatic
        fun newInstance(product: ProductModel): BlueberryIngredientsListFragment {
            val fragment = BlueberryIngredientsListFragment()
            fragment.arguments = fragment.getArgumentsBundle(product)
            return fragment
        }
    }
}
