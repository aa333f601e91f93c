/*
 * Asks the account repository for one purchase by id and routes the outcome back to the view: a
 * received purchase goes to onPurchaseReceived, a failure to showErrorToast.
 */
package com.ralvevex.app13550.fragment.history.mypurchaseinfo

import com.ralvevex.app13550.component.network.repository.MyAccountRepository
import timber.log.Timber

class BaseMyPurchaseInfoPresenter(private val view: BaseMyPurchaseInfoContract.View, private val myAccountRepository: MyAccountRepository) : BaseMyPurchaseInfoContract.Presenter() {

    override fun requestPurchaseProduct(purchaseId: Int) {
        Timber.d("requestPurchaseProduct")
        // The presenter's coroutineContext is handed to the repository together with a success
        // lambda and an error lambda that takes an error and a message.
        myAccountRepository.getMyPurchaseProduct(purchaseId, coroutineContext,
                { view.onPurchaseReceived(it) },
                { error, message -> view.showErrorToast(error, message) })
    }
}
