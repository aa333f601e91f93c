/*
 * Shows a product's ingredient list with the substance look. Titles go to a custom substance
 * toolbar layout instead of the plain toolbar, and both toolbars are wired up after the view is
 * created. The add-to-cart button gets a background built from the brand gradient. The fragment
 * also registers for an options menu in onCreate, before any view exists.
 */
package com.ralvevex.app13550.fragment.shop.subproduct

import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.Toolbar

import com.ralvevex.app13550.R
import com.ralvevex.app13550.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13550.util.initSubstanceToolbar
import com.ralvevex.app13550.util.extension.android.view
import com.ralvevex.app13550.util.stylefactory.substanceButtonBg
import com.ralvevex.app13550.view.substance.SubstanceToolbarLayout

class SubstanceIngredientsListFragment : BaseIngredientsListFragment() {
    private val substanceToolbar: SubstanceToolbarLayout by view(R.id.substance_toolbar)
    private val toolbar: Toolbar by view(R.id.toolbar)

    override fun setToolbarTitle(title: String) {
        // The title goes to the substance layout, not to the plain toolbar field that is also
        // bound below.
        substanceToolbar.setTitle(title)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call the host does not invoke this fragment's options-menu callbacks.
        setHasOptionsMenu(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
        // The drawable is built from resources and the brand gradient, and it replaces whatever
        // background the layout gave the button.
        addToCartBtn.background = substanceButtonBg(resources, menuController.brandGradient)
    }

    override fun getLayoutId(): Int = R.layout.fragment_ingredients_list_fragment_substance

    override fun getMenuLayoutId(): Int = R.menu.menu_substance_cart

    companion object {

        @JvmStatic
        fun newInstance(product: ProductModel): SubstanceIngredientsListFragment {
            val fragment = SubstanceIngredientsListFragment()
            fragment.arguments = fragment.getArgumentsBundle(product)
            return fragment
        }
    }
}
