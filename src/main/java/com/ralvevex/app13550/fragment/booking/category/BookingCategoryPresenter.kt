/*
 * Fetches booking categories for a view and looks up the screen's title. Both the repository and
 * the menu storage come from the MenuController at construction. Results are not stored: the
 * repository's callbacks go straight to the view's success and error methods, so the view owns all
 * display state.
 */
package com.ralvevex.app13550.fragment.booking.category

import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.component.MenuConfigStorage
import com.ralvevex.app13550.component.network.repository.BookingRepository
import com.ralvevex.app13550.model.settings.NavigationItem

import timber.log.Timber

class BookingCategoryPresenter(private val view: BookingCategoryContract.View,
                               menuController: MenuController) : BookingCategoryContract.Presenter() {

    private val menuStorage: MenuConfigStorage = menuController.menuConfigStorage
    private val bookingRepository: BookingRepository = menuController.bookingRepository

    override fun requestBookingCategories() {
        Timber.d("requestBookingCategories")
        // Uses the presenter's coroutineContext and passes the view's methods as callbacks, so
        // each call triggers one success or error callback.
        bookingRepository.getBookingCategories(coroutineContext,
                view::onRequestBookingCategoriesSuccess,
                view::onRequestBookingCategoriesError)
    }

    /**
     * Returns the title of the BOOKING navigation item, or null, which the fragment replaces with
     * a default.
     */
    override fun serverTitle(): String? = menuStorage.findNavigationItemTitleByType(NavigationItem.MenuType.BOOKING)
}
