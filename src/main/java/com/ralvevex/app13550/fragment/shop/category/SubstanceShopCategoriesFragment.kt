/*
 * Shows shop categories with the substance layout and cart menu, on top of
 * BaseShopCategoriesFragment. newInstance stores the optional parent category in the arguments.
 * onViewCreated sets the substance toolbar's title and then passes both toolbar views to the
 * shared helper.
 */
package com.ralvevex.app13550.fragment.shop.category

import android.os.Bundle
import android.view.View
import com.ralvevex.app13550.R
import com.ralvevex.app13550.model.shop.ShopCategoryModel
import com.ralvevex.app13550.util.initSubstanceToolbar
import kotlinx.android.synthetic.main.fragment_shop_categories_substance.*

class SubstanceShopCategoriesFragment : BaseShopCategoriesFragment() {

    override val layoutId: Int
        get() = R.layout.fragment_shop_categories_substance

    override val menuLayoutId: Int
        get() = R.menu.menu_substance_cart

    companion object {
        @JvmStatic
        @JvmOverloads
        fun newInstance(parentCategory: ShopCategoryModel? = null) =
                SubstanceShopCategoriesFragment().apply {
                    arguments = getArgumentsBundle(parentCategory)
                }
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Lets this fragment add items to the options menu. Without it, onCreateOptionsMenu is not
        // called for this fragment.
        setHasOptionsMenu(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setToolbarTitle(toolbarTitle())
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
    }

    // Internal, so other code in this module can change the title after the view exists.
    internal fun setToolbarTitle(title: String) {
        substanceToolbar.title = title
    }
}
