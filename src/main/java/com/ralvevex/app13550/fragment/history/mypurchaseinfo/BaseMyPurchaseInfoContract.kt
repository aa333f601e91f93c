/*
 * Contract for a purchase-detail screen: the presenter loads one purchase by its id, and the view
 * receives either the PurchaseModel or an error id and message, both of which may be null.
 */
package com.ralvevex.app13550.fragment.history.mypurchaseinfo

import com.ralvevex.app13550.base.fragment.BasePresenter
import com.ralvevex.app13550.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13550.model.shop.purchase.purchasemodel.PurchaseModel

interface BaseMyPurchaseInfoContract {

    interface View : OnDrawerOptionEnabled {
        fun onPurchaseReceived(model: PurchaseModel)

        fun showErrorToast(errorId: Int?, errorMsg: String?)
    }

    abstract class Presenter : BasePresenter() {

        abstract fun requestPurchaseProduct(purchaseId: Int)
    }
}
