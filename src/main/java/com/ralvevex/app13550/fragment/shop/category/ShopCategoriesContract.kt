/*
 * Contract between the shop category list and its presenter. The presenter takes a parent id, with
 * null meaning the top level, and answers through exactly one View callback. The View also handles
 * pull-to-refresh and reports whether the drawer is enabled.
 */
package com.ralvevex.app13550.fragment.shop.category

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvevex.app13550.base.fragment.BasePresenter
import com.ralvevex.app13550.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13550.model.shop.ShopCategoryModel

interface ShopCategoriesContract {

    abstract class Presenter : BasePresenter() {
        internal abstract fun requestShopCategories(parentId: Int?)
    }

    interface View : OnDrawerOptionEnabled, SwipeRefreshLayout.OnRefreshListener {

        fun onShopCategoriesRequestSuccess(shopCategories: List<ShopCategoryModel>)

        fun onShopCategoriesRequestError(errorId: Int?, errorMsg: String?)
    }
}
