/*
 * Fills a violet-styled booking card. After the base setup, init looks up the duration and price
 * text views. The book-now button is coloured with the brand colour from menuController. Price and
 * duration are then written from a NewsPostBooking, using the currency that menuController holds.
 */
package com.ralvevex.app13550.view.feed.violet

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import com.ralvevex.app13550.R
import com.ralvevex.app13550.model.feed.NewsPostBooking
import com.ralvevex.app13550.util.getBookingServiceFormattedPrice
import com.ralvevex.app13550.view.feed.BaseFeedBookingView

class VioletFeedBookingView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : BaseFeedBookingView(context, attrs, defStyleAttr) {

    private lateinit var durationView: TextView
    private lateinit var priceView: TextView

    override fun init() {
        super.init()
        durationView = findViewById(R.id.duration)
        priceView = findViewById(R.id.price)
    }

    override fun initBookNowButton() {
        bookNowView.setBackgroundColor(menuController.brandColor)
    }

    override fun setPriceDurationValues(bookingModel: NewsPostBooking) {
        durationView.text = bookingModel.duration.toString()

        // prices must be non-null here or the !! throws. An empty list shows the currency's native
        // symbol followed by 0, so a symbol of $ gives $0.
        priceView.text = if (!bookingModel.prices!!.isEmpty()) {
            getBookingServiceFormattedPrice(menuController.currency, bookingModel.prices)
        } else {
            "${menuController.currency.symbolNative}0"
        }
    }

    override fun getLayoutId() = R.layout.feed_booking_violet_layout
}
