/*
 * Defines the contract between the add-on page screen and its presenter: the view takes load and
 * share results through paired success and error callbacks and also listens for swipe refresh.
 * Both error callbacks get a nullable id and message.
 */
package com.ralvevex.app13550.fragment.addon

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralvevex.app13550.base.fragment.BasePresenter
import com.ralvevex.app13550.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13550.model.addon.AppPageModel
import com.ralvevex.app13550.model.addon.PageEmailModel

interface AddonContract {

    interface View : SwipeRefreshLayout.OnRefreshListener, OnDrawerOptionEnabled {
        fun onAddonRequestSuccess(model: AppPageModel)
        fun onAddonRequestError(errorId: Int?, errorMsg: String?)
        fun onSharePageSuccess()
        fun onSharePageFail(errorId: Int?, errorMsg: String?)
    }

    abstract class Presenter : BasePresenter() {
        abstract fun requestAppPages()
        abstract fun getTitle(pageId: Int) : String
        abstract fun sendSharingEmail(pageEmailModel: PageEmailModel)
    }

}
