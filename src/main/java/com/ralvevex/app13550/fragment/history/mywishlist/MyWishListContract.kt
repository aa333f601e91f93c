/*
 * Declares the paired view and presenter for a paged wish list. The presenter fetches pages and
 * deletes wishes, then reports back through the view's success, removal and error callbacks.
 */
package com.ralvevex.app13550.fragment.history.mywishlist

import com.ralvevex.app13550.base.fragment.BasePresenter
import com.ralvevex.app13550.fragment.BasePaginationListView
import com.ralvevex.app13550.model.PaginationResponse
import com.ralvevex.app13550.model.history.WishModel

interface MyWishListContract {

    interface View : BasePaginationListView {

        fun onProductRemovedFromWishList(model: WishModel)

        /**
         * isPagination echoes the request's flag so the view knows whether to append or replace.
         */
        fun onWishListPaginationInfoRequestSuccess(response: PaginationResponse<WishModel>, isPagination: Boolean)

        fun showErrorToast(errorId: Int?, errorMsg: String?)
    }

    abstract class Presenter : BasePresenter() {

        abstract fun requestDeleteFromWishList(model: WishModel)

        abstract fun requestWishesPaginationInfo(isPagination: Boolean)
    }
}
