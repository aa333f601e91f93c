/*
 * A blueberry-styled event card on top of BaseFeedEventView. It adds a start-time line and a place
 * line, supplies a blueberry placeholder drawable, and gives the inherited details button a
 * brand-coloured bordered style.
 */
package com.ralvevex.app13550.view.feed.blueberry

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.ralvevex.app13550.R
import com.ralvevex.app13550.model.feed.FeedModel
import com.ralvevex.app13550.util.getDefaultDate
import com.ralvevex.app13550.util.stylefactory.blueberryBorderedButtonBg
import com.ralvevex.app13550.util.stylefactory.borderedButtonTextColor
import com.ralvevex.app13550.view.feed.BaseFeedEventView

class BlueberryFeedEventView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : BaseFeedEventView(context, attrs, defStyleAttr) {

    private lateinit var placeView: TextView
    private lateinit var timeView: TextView

    override fun getPlaceholderId(): Int = R.drawable.ic_blueberry_placeholder

    /**
     * The base lookups run first. The time and place ids must exist in
     * feed_event_blueberry_layout.
     */
    override fun init() {
        super.init()
        timeView = findViewById(R.id.time)
        placeView = findViewById(R.id.place)
    }

    override fun bindModel(model: FeedModel) {
        super.bindModel(model)

        // A model without event data throws here, after the base binding has already run.
        val eventModel = model.eventModel!!
        timeView.text = getDefaultDate(eventModel.startDate)
        // Only the location's address is shown, not any other location field.
        placeView.text = eventModel.location.address
    }

    override fun initDetailsButton() {
        val brandColor = menuController.brandColor
        detailsButton.background = blueberryBorderedButtonBg(detailsButton.resources, brandColor)
        detailsButton.setTextColor(borderedButtonTextColor(brandColor))
    }

    override fun getLayoutId(): Int = R.layout.feed_event_blueberry_layout
}
