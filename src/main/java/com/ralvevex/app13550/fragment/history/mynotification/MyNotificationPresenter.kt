/*
 * Concrete notification presenter built from the view and the host controller; a list request
 * writes a debug log entry.
 */
package com.ralvevex.app13550.fragment.history.mynotification

import com.ralvevex.app13550.activity.menu.MenuController
import timber.log.Timber

class MyNotificationPresenter(private val mView: MyNotificationContract.View, menuController: MenuController) :
    MyNotificationContract.Presenter() {

    override fun requestMyNotificationList() {
        Timber.d("requestMyNotificationList")
    }
}
