/*
 * Booking category screen that uses a SubstanceToolbarLayout in place of the essential-style
 * status bar. After the base setup it links the substance layout with the inner toolbar. Titles
 * are set on the substance layout instead of the toolbar.
 */
package com.ralvevex.app13550.fragment.booking.category

import android.os.Bundle
import android.view.View

import com.ralvevex.app13550.R
import com.ralvevex.app13550.util.extension.android.view
import com.ralvevex.app13550.util.initSubstanceToolbar
import com.ralvevex.app13550.view.substance.SubstanceToolbarLayout

import timber.log.Timber

class SubstanceBookingCategoryFragment : BaseBookingCategoryFragment() {

    companion object {
        fun newInstance() = SubstanceBookingCategoryFragment()
    }

    private val substanceToolbar: SubstanceToolbarLayout by view(R.id.substance_toolbar)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // Needs both the base-inflated toolbar and menuController, so it must follow
        // super.onViewCreated.
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
    }

    override fun getLayoutRes() = R.layout.fragment_booking_category_substance

    override fun setToolbarTitle(title: String) {
        // The title goes to the substance layout, not to the toolbar field used by the base class.
        substanceToolbar.setTitle(title)
    }
}
