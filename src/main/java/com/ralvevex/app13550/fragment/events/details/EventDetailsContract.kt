/*
 * Declares the contract between the event details presenter and its view: the presenter loads an
 * event by id, handles attend and share actions and pausing, and reports back through the view's
 * load, subscribe, unsubscribe and error callbacks. The view also serves as the swipe-refresh
 * listener.
 */
package com.ralvevex.app13550.fragment.events.details

import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralvevex.app13550.base.fragment.BasePresenter
import com.ralvevex.app13550.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13550.model.event.Event

interface EventDetailsContract {

    abstract class Presenter : BasePresenter() {
        abstract fun loadEventDetails(eventId: Long)
        abstract fun serverTitle(): String
        abstract fun onPause()
        abstract fun onEventAttendClicked()
        abstract fun shareEvent(fragment: Fragment, event: Event)
    }

    interface View : SwipeRefreshLayout.OnRefreshListener, OnDrawerOptionEnabled {
        fun onRequestError(errorId: Int?, errorMsg: String?)
        fun onLoadEventSuccess(event: Event)
        fun onSubscribeSuccess()
        fun onUnSubscribeSuccess()
    }
}
