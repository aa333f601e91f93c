/*
 * Supplies the Substance-styled pieces of the booking flow: fragments for category, services,
 * calendar and confirmation, plus the category item layout and the view holders for booking lists.
 * The parameters chain from step to step: a category id and name open the services fragment, a
 * service id with optional description and add-on ids opens the calendar, and a calendar item with
 * a staff id opens confirmation. Each factory forwards its arguments straight to the matching
 * newInstance and keeps no state between calls.
 */
package com.ralvevex.app13550.model.template.substance

import android.view.ViewGroup

import androidx.annotation.LayoutRes

import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.fragment.booking.calendar.fragment.SubstanceBookingCalendarFragment
import com.ralvevex.app13550.fragment.booking.category.SubstanceBookingCategoryFragment
import com.ralvevex.app13550.fragment.booking.confirm.SubstanceBookingConfirmFragment
import com.ralvevex.app13550.fragment.booking.services.SubstanceBookingServicesFragment
import com.ralvevex.app13550.model.booking.CalendarItem
import com.ralvevex.app13550.model.template.abstracttemplate.AbstractBookingTemplate
import com.ralvevex.app13550.recycler.holder.booking.confirmservice.SubstanceBookingConfirmServiceViewHolder
import com.ralvevex.app13550.recycler.holder.booking.service.additionalservice.SubstanceAdditionalServiceViewHolder
import com.ralvevex.app13550.recycler.holder.payment.SubstancePaymentTypeViewHolder
import com.ralvevex.app13550.util.extension.android.inflate

class SubstanceBookingTemplate : AbstractBookingTemplate() {

    override fun createCategoryFragment(): SubstanceBookingCategoryFragment {
        return SubstanceBookingCategoryFragment.newInstance()
    }

    override fun createServicesFragment(categoryId: Int, categoryName: String)
            : SubstanceBookingServicesFragment {
        return SubstanceBookingServicesFragment.newInstance(categoryId, categoryName)
    }

    /**
     * description may be null and additionalServiceIds may be empty; both are forwarded as given,
     * with no checks here.
     */
    override fun createCalendarFragment(serviceId: Int,
                                        categoryName: String,
                                        description: String?,
                                        additionalServiceIds: List<Int>)
            : SubstanceBookingCalendarFragment {
        return SubstanceBookingCalendarFragment.newInstance(serviceId, categoryName,
                description, additionalServiceIds)
    }

    override fun createConfirmationFragment(calendarItem: CalendarItem, selectedStaffId: Int)
            : SubstanceBookingConfirmFragment {
        return SubstanceBookingConfirmFragment.newInstance(calendarItem, selectedStaffId)
    }

    /**
     * Only a layout id is returned here, whereas the other list items below get full view holders
     * built by this template.
     */
    @LayoutRes
    override fun getBookingCategoryLayoutRes() = R.layout.item_booking_category_substance

    /**
     * Each holder factory inflates a new view from its own Substance layout via parent.inflate and
     * hands menuController to the holder, so every call yields a fresh holder.
     */
    override fun getAdditionalServiceViewHolder(parent: ViewGroup, menuController: MenuController)
            : SubstanceAdditionalServiceViewHolder {
        return SubstanceAdditionalServiceViewHolder(
                parent.inflate(R.layout.item_booking_additional_service_substance), menuController)
    }

    override fun getConfirmServiceViewHolder(parent: ViewGroup, menuController: MenuController)
            : SubstanceBookingConfirmServiceViewHolder {
        return SubstanceBookingConfirmServiceViewHolder(
                parent.inflate(R.layout.item_booking_confirm_service_substance), menuController)
    }

    override fun getPaymentTypeViewHolder(parent: ViewGroup, menuController: MenuController)
            : SubstancePaymentTypeViewHolder {
        return SubstancePaymentTypeViewHolder(
                parent.inflate(R.layout.item_payment_type_substance), menuController)
    }
}
