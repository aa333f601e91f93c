/*
 * The contract between the loyalty list screen and its presenter: the presenter requests the list,
 * and the view receives the results.
 */
package com.ralvevex.app13550.fragment.history.myloyalty

import com.ralvevex.app13550.base.fragment.BasePresenter
import com.ralvevex.app13550.model.account.MyLoyaltyModel

interface MyLoyaltyContract {
    interface View {
        fun onLoyaltyReceived(loyalties: List<MyLoyaltyModel>)
    }

    abstract class Presenter: BasePresenter() {
        abstract fun requestMyLoyaltyList()
    }
}
