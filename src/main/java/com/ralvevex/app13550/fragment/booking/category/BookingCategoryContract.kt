/*
 * Defines the view and presenter roles for the booking category screen. The view receives the list
 * or an error and handles pull-to-refresh. The presenter starts requests and gives the server-side
 * title.
 */
package com.ralvevex.app13550.fragment.booking.category

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvevex.app13550.base.fragment.BasePresenter
import com.ralvevex.app13550.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13550.model.booking.BookingCategory

interface BookingCategoryContract {

    /**
     * Extending the refresh listener makes every view implementation handle onRefresh itself.
     */
    interface View : OnDrawerOptionEnabled, SwipeRefreshLayout.OnRefreshListener {
        fun onRequestBookingCategoriesSuccess(bookingCategories: List<BookingCategory>)
        fun onRequestBookingCategoriesError(errorId: Int?, errorMsg: String?)
    }

    abstract class Presenter : BasePresenter() {
        abstract fun requestBookingCategories()
        abstract fun serverTitle(): String?
    }
}
