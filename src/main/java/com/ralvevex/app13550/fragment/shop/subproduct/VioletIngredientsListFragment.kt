/*
 * Shows a product's ingredient list in the violet style and customises more than the other
 * variants. Besides the layout, menu and toolbar styling, it renders the free-item counter from an
 * HTML-formatted string resource and supplies no item decoration for the list.
 */
package com.ralvevex.app13550.fragment.shop.subproduct

import android.os.Bundle
import android.text.Html
import android.view.View

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13550.R
import com.ralvevex.app13550.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13550.util.colorizeButtons
import com.ralvevex.app13550.util.initVioletToolbarAndStatusBar
import com.ralvevex.app13550.util.extension.android.view

class VioletIngredientsListFragment : BaseIngredientsListFragment() {
    private val statusBar: View by view(R.id.status_bar)
    private val toolbar: Toolbar by view(R.id.toolbar)

    override fun setToolbarTitle(title: String) {
        toolbar.title = title
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initVioletToolbarAndStatusBar(menuController, toolbar, statusBar)
        colorizeButtons(menuController.brandColor, addToCartBtn)
    }

    override fun getFreeCounterText(count: Int): CharSequence {
        // The count fills the resource's format argument before parsing. For example, 3 is
        // inserted into the text first, and then any markup in the resource becomes styled spans.
        val string: String = getString(R.string.SUB_PRODUCT_FREE_COUNTER_VIOLET, count)
        return Html.fromHtml(string)
    }

    /**
     * Null means this variant provides no decoration object for the ingredient list.
     */
    override fun createIngredientItemDecoration(): RecyclerView.ItemDecoration? = null

    override fun getLayoutId(): Int = R.layout.fragment_ingredients_list_fragment_violet

    override fun getMenuLayoutId(): Int = R.menu.menu_blueberry_cart

    companion object {

        @JvmStatic
        fun newInstance(product: ProductModel): VioletIngredientsListFragment {
            // The product travels in the arguments bundle, so it is still available after the
            // framework recreates the fragment.
            val fragment = VioletIngredientsListFragment()
            fragment.arguments = fragment.getArgumentsBundle(product)
            return fragment
        }
    }
}
