/*
 * Declares how one visual style builds the booking flow's screens and list rows, leaving every
 * choice to a subclass. Each fragment factory takes only the ids and names it is handed. Services
 * get categoryId and categoryName; the calendar gets serviceId, categoryName and the additional
 * service ids; confirmation gets a CalendarItem and a staff id. The class declares no fields, so
 * nothing is carried between these calls here.
 */
package com.ralvevex.app13550.model.template.abstracttemplate

import android.view.ViewGroup

import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.fragment.booking.calendar.fragment.BaseBookingCalendarFragment
import com.ralvevex.app13550.fragment.booking.category.BaseBookingCategoryFragment
import com.ralvevex.app13550.fragment.booking.confirm.BaseBookingConfirmFragment
import com.ralvevex.app13550.fragment.booking.services.BaseBookingServicesFragment
import com.ralvevex.app13550.model.booking.CalendarItem
import com.ralvevex.app13550.recycler.holder.booking.confirmservice.BaseBookingConfirmServiceViewHolder
import com.ralvevex.app13550.recycler.holder.booking.service.additionalservice.BaseAdditionalServiceViewHolder
import com.ralvevex.app13550.recycler.holder.payment.BasePaymentTypeViewHolder

abstract class AbstractBookingTemplate {

    abstract fun getBookingCategoryLayoutRes(): Int

    abstract fun createCategoryFragment(): BaseBookingCategoryFragment

    abstract fun createServicesFragment(categoryId: Int, categoryName: String): BaseBookingServicesFragment

    /**
     * description is nullable, so every implementation must accept a null description.
     */
    abstract fun createCalendarFragment(
        serviceId: Int,
        categoryName: String,
        description: String?,
        additionalServiceIds: List<Int>
    ): BaseBookingCalendarFragment

    abstract fun createConfirmationFragment(
        calendarItem: CalendarItem,
        selectedStaffId: Int
    ): BaseBookingConfirmFragment

    /**
     * The three view holder factories share one shape. parent is the ViewGroup the row is created
     * for, and the MenuController is handed to the holder along with it.
     */
    abstract fun getConfirmServiceViewHolder(
        parent: ViewGroup,
        menuController: MenuController
    ): BaseBookingConfirmServiceViewHolder

    abstract fun getAdditionalServiceViewHolder(
        parent: ViewGroup,
        menuController: MenuController
    ): BaseAdditionalServiceViewHolder

    abstract fun getPaymentTypeViewHolder(
        parent: ViewGroup,
        menuController: MenuController
    ): BasePaymentTypeViewHolder
}
