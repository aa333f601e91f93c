/*
 * Sets the contract between a product-list screen and its presenter. The presenter loads a
 * category's products page by page and adds or removes wishlist entries. The view gets a first
 * page, a further page, an error, or a request to flip a wishlist button.
 */
package com.ralvevex.app13550.fragment.shop.productlist

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvevex.app13550.base.fragment.BasePresenter
import com.ralvevex.app13550.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13550.model.PaginationResponse
import com.ralvevex.app13550.model.shop.productdetails.product.ProductModel

interface ProductListContract {

    interface View : OnDrawerOptionEnabled, SwipeRefreshLayout.OnRefreshListener {
        fun onGetPaginationProducts(products: PaginationResponse<out ProductModel>)
        fun onProductsReceived(products: PaginationResponse<out ProductModel>)
        fun toggleWishListButton(product: ProductModel)
        fun onErrorReceived(serverErrorId: Int?, serverErrorMsg: String?)
    }

    abstract class Presenter : BasePresenter() {
        /**
         * lastItemId marks where the next page starts, and isPagination picks which view callback
         * receives the result.
         */
        internal abstract fun requestProductsListByCategory(categoryId: Int, lastItemId: Int?, isPagination: Boolean)
        internal abstract fun requestAddToWishList(product: ProductModel)
        internal abstract fun requestRemoveFromWishList(product: ProductModel)
    }
}
