/*
 * Concrete variant that supplies the blueberry layout and cart menu, then styles the toolbar and
 * status bar once the base class has finished setting up the view. The toolbar title is applied in
 * onResume rather than once, so it is recomputed from toolbarTitle every time the screen comes
 * back to the foreground.
 */
package com.ralvevex.app13550.fragment.shop.category

import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.Toolbar

import com.ralvevex.app13550.R
import com.ralvevex.app13550.model.shop.ShopCategoryModel
import com.ralvevex.app13550.util.initEssentialStyleToolbarAndStatusBar

import timber.log.Timber

internal class BlueberryShopCategoriesFragment : BaseShopCategoriesFragment() {

    companion object {
        @JvmStatic
        @JvmOverloads
        fun newInstance(parentCategory: ShopCategoryModel? = null) = BlueberryShopCategoriesFragment().apply {
            arguments = getArgumentsBundle(parentCategory)
        }
    }

    override val menuLayoutId = R.menu.menu_blueberry_cart
    override val layoutId = R.layout.fragment_shop_categories_blueberry

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val toolbar: Toolbar = requireView().findViewById(R.id.toolbar)
        val statusBar: View = requireView().findViewById(R.id.statusBar)
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        val toolbar: Toolbar = requireView().findViewById(R.id.toolbar)
        toolbar.title = toolbarTitle()
    }
}
