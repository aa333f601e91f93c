/*
 * Violet variant of the essential-style booking category screen, with its own layout and an extra
 * toolbar and status bar styling step.
 */
package com.ralvevex.app13550.fragment.booking.category

import android.os.Bundle
import android.view.View

import com.ralvevex.app13550.R
import com.ralvevex.app13550.util.initVioletToolbarAndStatusBar

import timber.log.Timber

class VioletBookingCategoryFragment : BaseEssentialStyleBookingCategoryFragment() {

    companion object {
        fun newInstance() = VioletBookingCategoryFragment()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // Runs after the essential-style setup in super, so the violet styling is applied last.
        initVioletToolbarAndStatusBar(menuController, toolbar, statusBar)
    }

    override fun getLayoutRes() = R.layout.fragment_booking_category_violet
}
