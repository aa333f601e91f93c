/*
 * Shows shop categories in the violet layout with the blueberry cart menu, on top of
 * BaseShopCategoriesFragment. newInstance stores the optional parent category in the arguments.
 * onViewCreated styles the toolbar and status bar through the menu controller, and onResume sets
 * the toolbar title.
 */
package com.ralvevex.app13550.fragment.shop.category.violetshopcategories

import android.os.Bundle
import android.view.View
import com.ralvevex.app13550.R
import com.ralvevex.app13550.fragment.shop.category.BaseShopCategoriesFragment
import com.ralvevex.app13550.model.shop.ShopCategoryModel
import com.ralvevex.app13550.util.initVioletToolbarAndStatusBar
import kotlinx.android.synthetic.main.fragment_shop_categories_violet.*
import timber.log.Timber

class VioletShopCategoriesFragment : BaseShopCategoriesFragment() {

    override val layoutId: Int
        get() = R.layout.fragment_shop_categories_violet

    override val menuLayoutId: Int
        get() = R.menu.menu_blueberry_cart

    companion object {
        @JvmOverloads
        @JvmStatic
        fun newInstance(parentCategory: ShopCategoryModel? = null) =
                VioletShopCategoriesFragment().apply {
                   arguments = getArgumentsBundle(parentCategory)
                }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        initVioletToolbarAndStatusBar(menuController, toolbar, statusBar)
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        // Set in onResume, not onViewCreated, so the title from toolbarTitle is applied again
        // whenever the fragment returns to the foreground.
        toolbar.title = toolbarTitle()
    }
}
