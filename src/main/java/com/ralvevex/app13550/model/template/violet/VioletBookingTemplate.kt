/*
 * Supplies the violet-styled parts of the booking flow to code written against
 * AbstractBookingTemplate. Each of the four fragment methods builds the matching violet fragment
 * for the category, services, calendar or confirmation step through its newInstance, passing its
 * arguments through unchanged. Each of the three view-holder methods inflates a violet row layout
 * inside the given parent and hands that view, with the menu controller, to a violet holder. The
 * class keeps no state, so its methods can be called in any order.
 */
package com.ralvevex.app13550.model.template.violet

import android.view.ViewGroup

import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.fragment.booking.calendar.fragment.VioletBookingCalendarFragment
import com.ralvevex.app13550.fragment.booking.category.VioletBookingCategoryFragment
import com.ralvevex.app13550.fragment.booking.confirm.VioletBookingConfirmFragment
import com.ralvevex.app13550.fragment.booking.services.VioletBookingServicesFragment
import com.ralvevex.app13550.model.booking.CalendarItem
import com.ralvevex.app13550.model.template.abstracttemplate.AbstractBookingTemplate
import com.ralvevex.app13550.recycler.holder.booking.confirmservice.VioletBookingConfirmServiceViewHolder
import com.ralvevex.app13550.recycler.holder.booking.service.additionalservice.VioletAdditionalServiceViewHolder
import com.ralvevex.app13550.recycler.holder.payment.VioletPaymentTypeViewHolder
import com.ralvevex.app13550.util.extension.android.inflate

class VioletBookingTemplate : AbstractBookingTemplate() {

    override fun createCategoryFragment(): VioletBookingCategoryFragment {
        return VioletBookingCategoryFragment.newInstance()
    }

    override fun createServicesFragment(categoryId: Int, categoryName: String): VioletBookingServicesFragment {
        return VioletBookingServicesFragment.newInstance(categoryId, categoryName)
    }

    /**
     * The description may be null and is forwarded as is, along with the list of additional
     * service ids.
     */
    override fun createCalendarFragment(serviceId: Int,
            categoryName: String, description: String?, additionalServiceIds: List<Int>): VioletBookingCalendarFragment {
        return VioletBookingCalendarFragment.newInstance(serviceId, categoryName, description, additionalServiceIds)
    }

    override fun createConfirmationFragment(calendarItem: CalendarItem, selectedStaffId: Int): VioletBookingConfirmFragment {
        return VioletBookingConfirmFragment.newInstance(calendarItem, selectedStaffId)
    }

    /**
     * Every call inflates a new row view from the violet layout. The parent is used only for that
     * inflation, and the holder gets the menu controller for its own use.
     */
    override fun getAdditionalServiceViewHolder(parent: ViewGroup, menuController: MenuController): VioletAdditionalServiceViewHolder {
        return VioletAdditionalServiceViewHolder(parent.inflate(R.layout.item_booking_additional_service_violet), menuController)
    }

    override fun getConfirmServiceViewHolder(parent: ViewGroup, menuController: MenuController): VioletBookingConfirmServiceViewHolder {
        return VioletBookingConfirmServiceViewHolder(parent.inflate(R.layout.item_booking_confirm_service_violet), menuController)
    }

    override fun getPaymentTypeViewHolder(parent: ViewGroup, menuController: MenuController): VioletPaymentTypeViewHolder {
        return VioletPaymentTypeViewHolder(parent.inflate(R.layout.item_payment_type_violet), menuController)
    }

    /**
     * Unlike the holder methods, this returns only a layout resource id for the category row, so
     * inflating and binding that row is left to the caller.
     */
    override fun getBookingCategoryLayoutRes(): Int {
        return R.layout.item_booking_category_violet
    }
}
