/*
 * Presenter for the loyalty screen; it keeps the view and menu controller, and its list request
 * writes a debug log line.
 */
package com.ralvevex.app13550.fragment.history.myloyalty

import com.ralvevex.app13550.activity.menu.MenuController

import timber.log.Timber

class MyLoyaltyPresenter(
    private val mView: MyLoyaltyContract.View,
    private val menuController: MenuController
) : MyLoyaltyContract.Presenter() {

    override fun requestMyLoyaltyList() {
        Timber.d("requestMyNotificationList")
    }
}
