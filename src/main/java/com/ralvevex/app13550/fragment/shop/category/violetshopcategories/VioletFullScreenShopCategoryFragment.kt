/*
 * Shows one shop category full screen in the violet style, with its name and image. newInstance
 * puts the optional category into the arguments. onCreate takes the menu controller from the host
 * MenuActivity. onViewCreated then uses that controller for the action bar and the image download.
 */
package com.ralvevex.app13550.fragment.shop.category.violetshopcategories

import android.os.Bundle
import android.view.View
import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.menu.MenuActivity
import com.ralvevex.app13550.fragment.shop.category.BaseShopCategoriesFragment
import com.ralvevex.app13550.model.shop.ShopCategoryModel
import com.ralvevex.app13550.util.initActionBar
import kotlinx.android.synthetic.main.fragment_violet_full_screen_shop_category.*
import timber.log.Timber

class VioletFullScreenShopCategoryFragment : BaseShopCategoriesFragment() {

    override val layoutId: Int
        get() = R.layout.fragment_violet_full_screen_shop_category

    override val menuLayoutId: Int
        get() = R.menu.menu_blueberry_cart

    companion object {
        @JvmOverloads
        @JvmStatic
        fun newInstance(shopCategoryModel: ShopCategoryModel? = null) =
                    VioletFullScreenShopCategoryFragment().apply {
                        arguments = getArgumentsBundle(shopCategoryModel)
                    }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast throws ClassCastException if the host is not a MenuActivity. This must run
        // before onViewCreated, which uses menuController.
        menuController = activity as MenuActivity
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        initActionBar(menuController, toolbar)
        initCategories()
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        // Clears the toolbar title each time the fragment resumes, so the name appears only in
        // categoryTitle.
        toolbar.title = ""
    }

    private fun initCategories() {
        // With no parent category, the title and image views keep their layout defaults.
        parentCategory?.let { category ->
            categoryTitle.text = category.name
            // Shows the big violet placeholder until the image named by imageName is loaded.
            menuController.imageDownloader.downloadArtyGeekCenterCropImageWithCenterInsidePlaceholder(category.imageName,
                    R.drawable.ic_violet_big_placeholder,
                    categoryImage)
        }
    }
}
