/*
 * Shows an event feed post in the substance style, with its own layout, placeholder drawable and a
 * time/place line. init binds the lateinit text view. Each bindModel lets the base class bind
 * first, then writes the event's formatted start date and location address joined by a comma.
 * initDetailsButton gives the details button a brand-gradient background.
 */
package com.ralvevex.app13550.view.feed.substance

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import com.ralvevex.app13550.R
import com.ralvevex.app13550.model.feed.FeedModel
import com.ralvevex.app13550.util.getDefaultDate
import com.ralvevex.app13550.util.stylefactory.substanceButtonBg
import com.ralvevex.app13550.view.feed.BaseFeedEventView

class SubstanceFeedEventView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : BaseFeedEventView(context, attrs, defStyleAttr) {

    override fun getLayoutId() = R.layout.feed_event_substance_layout

    override fun getPlaceholderId() = R.drawable.ic_substance_placeholder

    private lateinit var timePlaceView: TextView

    override fun init() {
        super.init()

        timePlaceView = findViewById(R.id.event_time_place)
    }

    override fun bindModel(model: FeedModel) {
        super.bindModel(model)

        // eventModel is asserted non-null, so binding a model without an event throws a
        // NullPointerException.
        model.eventModel!!.apply {
            timePlaceView.text = "${startDate.getDefaultDate()}, ${location.address}"
        }
    }

    override fun initDetailsButton() {
        val resources = detailsButton.resources

        detailsButton.background = resources.substanceButtonBg(menuController.brandGradient)
    }
}
