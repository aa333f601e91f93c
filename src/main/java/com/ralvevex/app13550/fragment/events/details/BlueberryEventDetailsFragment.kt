/*
 * Shows event details in the Blueberry style: it colours the toolbar and status bar, adds the
 * start date and address to the base fields, and styles the attend button with the menu's brand
 * colour. initViews picks the button's look from event.isSubscribed, and onSubscribeSuccess and
 * onUnSubscribeSuccess later switch it through the same initAttendTextView helper, so both paths
 * give the same look. Share taps go to the presenter and location taps open MapActivity.
 */
package com.ralvevex.app13550.fragment.events.details

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.maps.MapActivity
import com.ralvevex.app13550.model.event.Event
import com.ralvevex.app13550.util.extension.android.colorizeBackgroundShape
import com.ralvevex.app13550.util.extension.android.colorizeBackgroundStroke
import com.ralvevex.app13550.util.extension.android.colorizeDrawable
import com.ralvevex.app13550.util.extension.android.view
import com.ralvevex.app13550.util.getDefaultDate
import com.ralvevex.app13550.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app13550.util.preventMultipleClick
import timber.log.Timber

class BlueberryEventDetailsFragment : BaseEventDetailsFragment() {

    private val statusBar by view<View>(R.id.status_bar)
    private val dateView by view<TextView>(R.id.date)
    private val containerShare by view<LinearLayout>(R.id.container_share)
    private val containerLocation by view<LinearLayout>(R.id.container_location)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)

        super.onViewCreated(view, savedInstanceState)
    }

    override fun setToolbarTitle(title: String) {
        toolbar.title = title
    }

    override fun fillData(event: Event) {
        super.fillData(event)

        dateView.text = getDefaultDate(event.startDate)
        locationTv.text = event.location.address
    }

    override fun initViews(event: Event) {
        super.initViews(event)

        val brandColor = menuController.brandColor

        // The outline takes the brand colour in both states, so the button stays outlined when its
        // fill is white.
        containerAttendLl.colorizeBackgroundStroke(brandColor)

        if (event.isSubscribed) {
            initAttendTextView(brandColor, R.drawable.ic_event_blueberry_attended, R.string.ATTENDING, Color.WHITE)
        } else {
            initAttendTextView(Color.WHITE, R.drawable.ic_event_blueberry_attend, R.string.ATTEND, brandColor)

            // The tint has to follow initAttendTextView, which has just replaced the icon; tinting
            // earlier would colour a drawable that is then discarded.
            val drawable = attendIconIv.drawable
            drawable.colorizeDrawable(brandColor)
        }
    }

    override fun setListeners(event: Event) {
        super.setListeners(event)

        containerShare.setOnClickListener {
            Timber.d("onShareClicked")
            containerShare.preventMultipleClick()
            presenter.shareEvent(this, event)
        }

        containerLocation.setOnClickListener {
            Timber.d("onLocationClicked")
            containerLocation.preventMultipleClick()
            // context!! throws if the fragment is no longer attached when the tap arrives.
            MapActivity.showLocation(context!!, event.location)
        }
    }

    /**
     * Sets fill colour, icon, label and label colour together; the subscribed look uses a brand
     * fill with white text, and the unsubscribed look uses a white fill with brand-coloured text.
     */
    private fun initAttendTextView(containerAttendColor: Int, drawableRes: Int, textRes: Int, textColor: Int) {
        containerAttendLl.colorizeBackgroundShape(containerAttendColor)

        attendIconIv.setImageDrawable(ContextCompat.getDrawable(context!!, drawableRes))

        attendTv.text = attendTv.context.getString(textRes)
        attendTv.setTextColor(textColor)
    }

    /**
     * Only the unsubscribed look re-tints the icon; the attended icon is shown as drawn.
     */
    override fun onSubscribeSuccess() {
        initAttendTextView(menuController.brandColor, R.drawable.ic_event_blueberry_attended,
                R.string.ATTENDING, Color.WHITE)
    }

    override fun onUnSubscribeSuccess() {
        val brandColor = menuController.brandColor
        initAttendTextView(Color.WHITE, R.drawable.ic_event_blueberry_attend, R.string.ATTEND, brandColor)

        val drawable = attendIconIv.drawable
        drawable.colorizeDrawable(brandColor)
    }

    override val layoutRes = R.layout.fragment_event_details_blueberry

    companion object {
        fun newInstance(eventId: Long): BlueberryEventDetailsFragment {
            val fragment = BlueberryEventDetailsFragment()
            val args = Bundle()
            // The id travels in the arguments bundle, which Android keeps when it recreates the
            // fragment.
            args.putLong("EXTRA_EVENT_ID", eventId)
            fragment.arguments = args
            return fragment
        }
    }
}
