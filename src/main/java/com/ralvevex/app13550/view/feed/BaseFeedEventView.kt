/*
 * Binds a feed entry that carries an event: init looks up the photo, description, details button
 * and location views once, and bindModel then fills them from the entry's event data. bindModel
 * also attaches listeners that open the event details, show the event location on a map or open
 * the first image full screen. init must run before bindModel because it assigns the lateinit view
 * fields. Subclasses set up the details button and choose the placeholder image.
 */
package com.ralvevex.app13550.view.feed

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.maps.MapActivity
import com.ralvevex.app13550.model.feed.FeedModel
import com.ralvevex.app13550.util.extension.model.feed.firstFileName

abstract class BaseFeedEventView
@JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseFeedView(context, attrs, defStyleAttr) {

    protected lateinit var imageView: ImageView
    protected lateinit var descriptionView: TextView
    protected lateinit var detailsButton: TextView
    protected lateinit var locationView: View

    override fun init() {
        super.init()
        imageView = findViewById(R.id.photo)
        descriptionView = findViewById(R.id.event_description)
        detailsButton = findViewById(R.id.details_button)
        locationView = findViewById(R.id.location)
    }

    override fun bindModel(model: FeedModel) {
        super.bindModel(model)
        initDetailsButton()
        // The !! throws if the entry has no event data, so only entries that carry an event may be
        // bound here.
        val eventModel = model.eventModel!!
        descriptionView.text = eventModel.description
        // A null or empty image name fits the placeholder whole; a real image is cropped to fill
        // the view.
        imageView.scaleType = if (eventModel.image.isNullOrEmpty())
            ImageView.ScaleType.FIT_CENTER else ImageView.ScaleType.CENTER_CROP
        menuController.imageDownloader.downloadArtyGeekImage(imageView, eventModel.image, getPlaceholderId())
        detailsButton.setOnClickListener {
            menuController.navigationController.goEventDetails(eventModel.id)
        }
        locationView.setOnClickListener {
            MapActivity.showLocation(context, eventModel.location)
        }
        imageView.setOnClickListener {
            // The file name is read when the image is tapped, not at bind time, and a tap is
            // ignored when the entry has no file.
            val firstFileName = feedModel.firstFileName() ?: return@setOnClickListener
            menuController.navigationController.goImageFullScreen(imageView, firstFileName)
        }
    }

    abstract fun initDetailsButton()
    protected abstract fun getPlaceholderId(): Int
}
