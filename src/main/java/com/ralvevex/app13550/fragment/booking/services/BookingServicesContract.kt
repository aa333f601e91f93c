/*
 * Defines how the booking services screen and its presenter talk to each other. The View receives
 * load results and refresh pulls. The Presenter keeps the selected service id and the chosen
 * additional service ids, and fetches services on request.
 */
package com.ralvevex.app13550.fragment.booking.services

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvevex.app13550.base.fragment.BasePresenter
import com.ralvevex.app13550.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13550.model.booking.bookingservice.BookingService

interface BookingServicesContract {

    /**
     * Implementers handle swipe-to-refresh pulls as well as load results.
     */
    interface View : OnDrawerOptionEnabled, SwipeRefreshLayout.OnRefreshListener {

        fun onRequestBookingServicesSuccess(bookingServices: MutableList<BookingService>)

        fun onRequestBookingServicesError(errorId: Int?, errorMsg: String?)
    }

    abstract class Presenter : BasePresenter() {

        abstract fun getServiceId(): Int

        abstract fun setServiceId(serviceId: Int)

        /**
         * The result is passed straight to calendar navigation as the chosen options.
         */
        abstract fun getAdditionalServiceIds(): MutableList<Int>

        abstract fun serverTitle(): String

        abstract fun requestBookingServices()

        /**
         * isAdd tells whether the option is being added to or removed from the chosen set.
         */
        abstract fun additionalServiceItemClick(additionalServiceId: Int, isAdd: Boolean)

        abstract fun clearAdditionalServices()
    }
}
