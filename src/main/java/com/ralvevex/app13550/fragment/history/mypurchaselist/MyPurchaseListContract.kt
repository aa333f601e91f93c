/*
 * Defines the two sides of the purchase history list screen: the view takes paged purchase
 * results, delete confirmations and errors, while the presenter starts paged loads and deletions.
 */
package com.ralvevex.app13550.fragment.history.mypurchaselist

import com.ralvevex.app13550.base.fragment.BasePresenter
import com.ralvevex.app13550.fragment.BasePaginationListView
import com.ralvevex.app13550.model.PaginationResponse
import com.ralvevex.app13550.model.shop.purchase.purchasemodel.PurchaseModel

interface MyPurchaseListContract {

    interface View : BasePaginationListView {
        /**
         * isPagination tells the view whether this page continues the current list or starts it
         * anew.
         */
        fun onPurchasesPaginationInfoRequestSuccess(response: PaginationResponse<PurchaseModel>, isPagination: Boolean)
        fun onPurchaseDeleted(purchaseId: Int)
        fun showErrorToast(errorId: Int?, errorMsg: String?)
    }

    abstract class Presenter : BasePresenter() {
        abstract fun requestMyPurchasesPaginationInfo(isPagination: Boolean)
        abstract fun requestDeletePurchase(purchaseId: Int)
    }
}
