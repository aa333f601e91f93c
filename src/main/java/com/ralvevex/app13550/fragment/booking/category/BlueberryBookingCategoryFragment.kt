/*
 * Blueberry variant of the essential-style booking category screen; it only supplies its own
 * layout.
 */
package com.ralvevex.app13550.fragment.booking.category

import com.ralvevex.app13550.R

class BlueberryBookingCategoryFragment : BaseEssentialStyleBookingCategoryFragment() {

    companion object {
        fun newInstance() = BlueberryBookingCategoryFragment()
    }

    override fun getLayoutRes(): Int = R.layout.fragment_booking_category_blueberry
}
