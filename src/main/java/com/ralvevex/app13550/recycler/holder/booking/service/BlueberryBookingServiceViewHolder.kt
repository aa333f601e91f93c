/*
 * Expandable booking service card. bind runs the base binding, then rebuilds the horizontal list
 * of additional services and animates the container's vertical scale open or closed from
 * isSelected. It then fills the time/price text and wires the brand-colored next button. Clicks on
 * additional items reach onAdditionalServiceItemClickListener through the adapter, and the next
 * button passes the bound service to onBookingServiceNextButtonClickListener. initRecyclerView
 * must run before fillData, because fillData uses the adapter that initRecyclerView creates.
 */
package com.ralvevex.app13550.recycler.holder.booking.service

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.model.booking.bookingservice.BookingService
import com.ralvevex.app13550.recycler.adapter.booking.service.additionalservice.AdditionalServiceAdapter
import com.ralvevex.app13550.recycler.decoration.HorizontalSpaceItemDecoration
import com.ralvevex.app13550.util.colorizeButtons
import com.ralvevex.app13550.util.extension.android.visibleIf

class BlueberryBookingServiceViewHolder(
        root: View,
        menuController: MenuController,
        private val onAdditionalServiceItemClickListener: ((Int, Boolean) -> Unit),
        private val onBookingServiceNextButtonClickListener: ((BookingService) -> Unit)
) : BaseBookingServiceViewHolder(root, menuController) {

    companion object {
        /**
         * Scale factors for the additional-services container: 0 collapses it vertically, and 1 is
         * full height.
         */
        private const val HIDE_SCALE_VALUE = 0f
        private const val SHOW_SCALE_VALUE = 1f
    }

    private lateinit var recyclerAdapter: AdditionalServiceAdapter

    private val timePriceView = root.findViewById<TextView>(R.id.booking_service_time_price)
    private val additionalServicesContainer = root.findViewById<LinearLayout>(R.id.container_additional_services)
    private val recyclerAdditionalServices = root.findViewById<RecyclerView>(R.id.recycler_additional_services)
    private val nextBtn = root.findViewById<Button>(R.id.next_button)

    override fun bind(bookingService: BookingService, isSelected: Boolean) {
        super.bind(bookingService, isSelected)

        initRecyclerView(bookingService)

        initAdditionalServiceContainer(isSelected)

        fillData(bookingService)

        val brandColor = menuController.brandColor
        colorizeButtons(brandColor, nextBtn)

        // The listener is replaced on each bind, so it captures the service that was bound last.
        nextBtn.setOnClickListener { onBookingServiceNextButtonClickListener.invoke(bookingService) }
    }
    private val priceDurationString: String get() = "${getFormattedDuration()}/${getFormattedPrice()}"

    /**
     * When the formatted price is empty, only the duration is shown. Otherwise duration and price
     * are joined by a slash, so texts D and P give "D/P".
     */
    private fun fillData(bookingService: BookingService) {
        // fill booking service info
        timePriceView.text = if(getFormattedPrice().isNotEmpty()) priceDurationString else getFormattedDuration()
        recyclerAdapter.setAdditionalServices(bookingService.additionalServices)
    }

    private fun initRecyclerView(bookingService: BookingService) {
        recyclerAdditionalServices.setHasFixedSize(true)
        recyclerAdditionalServices.layoutManager = LinearLayoutManager(recyclerAdditionalServices.context,
                LinearLayoutManager.HORIZONTAL, false)
        recyclerAdapter = AdditionalServiceAdapter(menuController, onAdditionalServiceItemClickListener)
        // Holders are reused across binds, and this check keeps spacing decorations from stacking
        // up on each bind.
        if (recyclerAdditionalServices.itemDecorationCount == 0)
            recyclerAdditionalServices.addItemDecoration(
                    HorizontalSpaceItemDecoration(recyclerAdditionalServices.context))
        recyclerAdditionalServices.adapter = recyclerAdapter
        recyclerAdapter.setAdditionalServices(bookingService.additionalServices)
    }

    private fun initAdditionalServiceContainer(isSelected: Boolean) {
        // visibleIf(isSelected) runs when the animation starts, then scaleY animates toward 1 when
        // selected or toward 0 otherwise.
        additionalServicesContainer.animate()
                .scaleY(if (isSelected) SHOW_SCALE_VALUE else HIDE_SCALE_VALUE)
                .withStartAction { additionalServicesContainer.visibleIf(isSelected) }
                .start()
    }
}
