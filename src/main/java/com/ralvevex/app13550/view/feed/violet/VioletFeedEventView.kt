/*
 * Shows an event card in violet style. After the base setup, init finds the day, month-year and
 * location views. bindModel runs the base binding first and then fills those views from the
 * event's start date and location address. It also sets the detail button's background to the
 * brand colour.
 */
package com.ralvevex.app13550.view.feed.violet

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import com.ralvevex.app13550.R
import com.ralvevex.app13550.model.feed.FeedModel
import com.ralvevex.app13550.view.feed.BaseFeedEventView

class VioletFeedEventView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : BaseFeedEventView(context, attrs, defStyleAttr) {

    private lateinit var dayView: TextView
    private lateinit var monthYearView: TextView
    private lateinit var placeView: TextView

    override fun getPlaceholderId() = R.drawable.ic_blueberry_placeholder

    override fun init() {
        super.init()
        dayView = findViewById(R.id.date_day)
        monthYearView = findViewById(R.id.date_month_year)
        placeView = findViewById(R.id.location)
    }

    override fun bindModel(model: FeedModel) {
        super.bindModel(model)

        // The feed model must carry an eventModel; a null one throws here.
        val eventModel = model.eventModel!!
        dayView.text = eventModel.startDate.dayOfMonth().asText
        // Joins the short month text and the year number with a single space.
        monthYearView.text =
                "${eventModel.startDate.monthOfYear().asShortText} ${eventModel.startDate.year}"
        placeView.text = eventModel.location.address
    }

    override fun initDetailsButton() {
        detailsButton.setBackgroundColor(menuController.brandColor)
    }

    override fun getLayoutId() = R.layout.feed_event_violet_layout
}
