/*
 * Grid product-list screen for one shop category, built on the essential-style base with its own
 * layout.
 */
package com.ralvevex.app13550.fragment.shop.productlist

import com.ralvevex.app13550.R
import com.ralvevex.app13550.model.shop.ShopCategoryModel

class BlueberryProductListFragment : BaseEssentialStyleProductListFragment() {
    companion object {
        @JvmStatic
        fun newInstance(category: ShopCategoryModel) = BlueberryProductListFragment().apply {
            // The category is kept in the arguments bundle, so it is restored when the fragment is
            // recreated.
            arguments = getCategoryArgumentsBundle(category)
        }
    }

    override fun getLayoutResId() = R.layout.fragment_product_list_blueberry
}
