/*
 * Renders a booking feed post in the substance style by supplying its own layout and filling one
 * text view with the service duration, plus a formatted price when the booking has any. The base
 * view drives the calls. init must run before setPriceDurationValues so that the lateinit view is
 * bound, and initBookNowButton gives the base class's button a brand-gradient background.
 */
package com.ralvevex.app13550.view.feed.substance

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import com.ralvevex.app13550.R
import com.ralvevex.app13550.model.feed.NewsPostBooking
import com.ralvevex.app13550.util.getBookingServiceDuration
import com.ralvevex.app13550.util.getBookingServiceFormattedPrice
import com.ralvevex.app13550.util.stylefactory.substanceButtonBg
import com.ralvevex.app13550.view.feed.BaseFeedBookingView

class SubstanceFeedBookingView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : BaseFeedBookingView(context, attrs, defStyleAttr) {

    override fun getLayoutId() = R.layout.feed_booking_substance_layout

    /**
     * Bound in init; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var serviceDurationMoneyView: TextView

    override fun init() {
        super.init()

        serviceDurationMoneyView = findViewById(R.id.duration_money)
    }

    override fun setPriceDurationValues(bookingModel: NewsPostBooking) {
        // duration and prices are asserted non-null, so a booking missing either throws here. With
        // duration D and a price P the text is "D/P". An empty price list leaves price empty, and
        // the text is just D.
        val duration = context.getBookingServiceDuration(bookingModel.duration!!)
        val price = if (bookingModel.prices!!.isNotEmpty())
            getBookingServiceFormattedPrice(menuController.currency, bookingModel.prices!!)
        else ""

        serviceDurationMoneyView.text = if (price.isNotEmpty()) "$duration/$price" else duration
    }

    override fun initBookNowButton() {
        val resources = bookNowView.resources

        bookNowView.background = resources.substanceButtonBg(menuController.brandGradient)
    }
}
