/*
 * A blueberry-styled booking card built on BaseFeedBookingView. It adds one label that combines
 * duration and price, and it colours the inherited book-now button with the menu controller's
 * brand colour through the bordered-button style helpers.
 */
package com.ralvevex.app13550.view.feed.blueberry

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.ralvevex.app13550.R
import com.ralvevex.app13550.model.feed.NewsPostBooking
import com.ralvevex.app13550.util.getBookingServiceDuration
import com.ralvevex.app13550.util.getBookingServiceFormattedPrice
import com.ralvevex.app13550.util.stylefactory.blueberryBorderedButtonBg
import com.ralvevex.app13550.util.stylefactory.borderedButtonTextColor
import com.ralvevex.app13550.view.feed.BaseFeedBookingView

class BlueberryFeedBookingView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : BaseFeedBookingView(context, attrs, defStyleAttr) {

    private lateinit var serviceDurationMoneyView: TextView

    /**
     * The base lookups run first. The duration_money id must exist in
     * feed_booking_blueberry_layout.
     */
    override fun init() {
        super.init()
        serviceDurationMoneyView = findViewById(R.id.duration_money)
    }

    override fun initBookNowButton() {
        val brandColor = menuController.brandColor
        bookNowView.background = blueberryBorderedButtonBg(bookNowView.resources, brandColor)
        bookNowView.setTextColor(borderedButtonTextColor(brandColor))
    }

    override fun setPriceDurationValues(bookingModel: NewsPostBooking) {
        // Both duration and prices must be non-null, or these assertions throw.
        var timeStrValue = getBookingServiceDuration(context, bookingModel.duration!!)
        val prices = bookingModel.prices!!
        // An empty price list skips the formatter and leaves no price suffix.
        val formattedPrice = if (prices.isNotEmpty()) {
            getBookingServiceFormattedPrice(menuController.currency, prices)
        } else {
            ""
        }
        with(formattedPrice) {
            // A formatted price that comes back empty is skipped too. Otherwise it is appended
            // after a slash, so a duration text "1 h" and price "$20" become "1 h/$20".
            if (isNotEmpty()) {
                timeStrValue += "/$this"
            }
        }
        serviceDurationMoneyView.text = timeStrValue
    }

    override fun getLayoutId(): Int = R.layout.feed_booking_blueberry_layout
}
