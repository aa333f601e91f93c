/*
 * Pairs a view callback with an abstract presenter: the presenter is asked for the notification
 * list and answers through onNotificationReceived.
 */
package com.ralvevex.app13550.fragment.history.mynotification

import com.ralvevex.app13550.base.fragment.BasePresenter
import com.ralvevex.app13550.model.account.mynotoficationmodel.MyNotificationModel

interface MyNotificationContract {

    interface View {
        fun onNotificationReceived(notifications: List<MyNotificationModel>)
    }

    abstract class Presenter : BasePresenter() {

        abstract fun requestMyNotificationList()
    }
}
