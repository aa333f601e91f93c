/*
 * Defines the additional-services booking screen: the view only reports drawer availability, while
 * the presenter holds the service id and selected extra ids, and formats price and duration.
 */
package com.ralvevex.app13550.fragment.booking.additionalservices

import com.ralvevex.app13550.base.fragment.BasePresenter
import com.ralvevex.app13550.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13550.model.shop.productdetails.price.Price

interface BookingAdditionalServicesContract {

    interface View: OnDrawerOptionEnabled

    abstract class Presenter: BasePresenter() {

        abstract val additionalServiceIds: List<Int>

        abstract val serviceId: Int

        abstract fun getFormattedPrice(prices: List<Price>): String?

        abstract fun getFormattedDuration(duration: Int): String

        /**
         * isAdd true records the id as selected; false drops it.
         */
        abstract fun additionalServiceItemClick(additionalServiceId: Int, isAdd: Boolean)
    }
}
