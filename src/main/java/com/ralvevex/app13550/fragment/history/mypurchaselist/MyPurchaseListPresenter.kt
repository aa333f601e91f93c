/*
 * Turns the fragment's requests into repository calls and keeps lastId, the id of the last
 * purchase received, as the cursor for the next page.
 */
package com.ralvevex.app13550.fragment.history.mypurchaselist

import com.ralvevex.app13550.activity.menu.MenuController

import timber.log.Timber

class MyPurchaseListPresenter(private val view: MyPurchaseListContract.View,
                              private val menuController: MenuController) : MyPurchaseListContract.Presenter() {

    private var lastId: Int? = null

    override fun requestDeletePurchase(purchaseId: Int) {
        Timber.d("requestDeletePurchase")
        menuController.shopRepository.deletePurchase(purchaseId, coroutineContext, { view.onPurchaseDeleted(purchaseId) }, view::showErrorToast)
    }

    override fun requestMyPurchasesPaginationInfo(isPagination: Boolean) {
        Timber.d("requestMyPurchasesPaginationInfo")
        // A fresh load resets the cursor, so after pages ending at ids 40 and 20, a refresh asks
        // with null rather than 20.
        lastId = if (isPagination) lastId else null
        menuController.myAccountRepository.getMyPurchaseProductsPaginationInfo(lastId, coroutineContext, { response ->
            response.data?.takeIf { it.isNotEmpty() }?.let { list ->
                lastId = list.last().id
            }
            // The cursor moves before the view sees the page, and a null or empty page keeps the
            // previous cursor.
            view.onPurchasesPaginationInfoRequestSuccess(response, isPagination)
            view.hideLoading()
        }) { errorId, errorMsg ->
            view.showErrorToast(errorId, errorMsg!!)
            view.hideLoading()
        }
    }
}
