/*
 * Supplies the Blueberry-styled parts of the booking flow through the AbstractBookingTemplate
 * overrides: one fragment factory for each step (category, services, calendar, confirmation) and
 * view holders built from Blueberry layouts. Each factory passes its arguments unchanged to the
 * fragment's newInstance. The values picked at one step (category id and name, then service id and
 * additional service ids, then a calendar item and staff id) become the arguments for the next
 * step. The class has no fields, so it keeps no state between calls.
 */
package com.ralvevex.app13550.model.template.blueberry

import android.view.ViewGroup
import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.fragment.booking.calendar.fragment.BlueberryBookingCalendarFragment
import com.ralvevex.app13550.fragment.booking.category.BlueberryBookingCategoryFragment
import com.ralvevex.app13550.fragment.booking.confirm.BlueberryBookingConfirmFragment
import com.ralvevex.app13550.fragment.booking.services.BlueberryBookingServicesFragment
import com.ralvevex.app13550.model.booking.CalendarItem
import com.ralvevex.app13550.model.template.abstracttemplate.AbstractBookingTemplate
import com.ralvevex.app13550.recycler.holder.booking.confirmservice.BlueberryBookingConfirmServiceViewHolder
import com.ralvevex.app13550.recycler.holder.booking.service.additionalservice.BlueberryAdditionalServiceViewHolder
import com.ralvevex.app13550.recycler.holder.payment.BlueberryPaymentTypeViewHolder
import com.ralvevex.app13550.util.extension.android.inflate

class BlueberryBookingTemplate : AbstractBookingTemplate() {

    override fun createCategoryFragment(): BlueberryBookingCategoryFragment = BlueberryBookingCategoryFragment.newInstance()

    /**
     * The category chosen in the category step is passed on as both its id and its name.
     */
    override fun createServicesFragment(categoryId: Int, categoryName: String): BlueberryBookingServicesFragment =
            BlueberryBookingServicesFragment.newInstance(categoryId, categoryName)

    /**
     * description may be null and is forwarded as is. additionalServiceIds is forwarded as the
     * given list, which may be empty when no extras were picked.
     */
    override fun createCalendarFragment(
        serviceId: Int,
        categoryName: String,
        description: String?,
        additionalServiceIds: List<Int>
    ): BlueberryBookingCalendarFragment =
            BlueberryBookingCalendarFragment.newInstance(serviceId, categoryName, description, additionalServiceIds)

    /**
     * The confirmation step receives the chosen CalendarItem together with the id of the selected
     * staff member.
     */
    override fun createConfirmationFragment(calendarItem: CalendarItem, selectedStaffId: Int): BlueberryBookingConfirmFragment =
            BlueberryBookingConfirmFragment.newInstance(calendarItem, selectedStaffId)

    /**
     * Each view holder factory inflates its Blueberry row layout into parent and hands the
     * MenuController to the holder.
     */
    override fun getAdditionalServiceViewHolder(parent: ViewGroup, menuController: MenuController): BlueberryAdditionalServiceViewHolder {
        return BlueberryAdditionalServiceViewHolder(parent.inflate(R.layout.item_booking_additional_service_blueberry), menuController)
    }

    override fun getConfirmServiceViewHolder(parent: ViewGroup, menuController: MenuController): BlueberryBookingConfirmServiceViewHolder {
        return BlueberryBookingConfirmServiceViewHolder(parent.inflate(R.layout.item_booking_confirm_service_blueberry), menuController)
    }

    override fun getPaymentTypeViewHolder(parent: ViewGroup, menuController: MenuController): BlueberryPaymentTypeViewHolder {
        return BlueberryPaymentTypeViewHolder(parent.inflate(R.layout.item_payment_type_blueberry), menuController)
    }

    /**
     * Unlike the view holder factories, this returns only a layout resource id, so the caller does
     * the inflating.
     */
    override fun getBookingCategoryLayoutRes() = R.layout.item_booking_category_blueberry

}
