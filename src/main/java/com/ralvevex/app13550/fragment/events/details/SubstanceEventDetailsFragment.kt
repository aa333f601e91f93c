/*
 * Shows the details of an event in the Substance style on top of BaseEventDetailsFragment. It sets
 * up its own toolbar, writes the date and address into the location line, and styles the attend
 * button to match the event's subscription state. The presenter's onSubscribeSuccess and
 * onUnSubscribeSuccess restyle the same button, so it follows each toggle without a reload. Taps
 * on share are passed to the presenter, and taps on the location open MapActivity.
 */
package com.ralvevex.app13550.fragment.events.details

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.StateListDrawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat

import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.maps.MapActivity
import com.ralvevex.app13550.model.event.Event
import com.ralvevex.app13550.util.preventMultipleClick
import com.ralvevex.app13550.util.initSubstanceToolbar
import com.ralvevex.app13550.util.extension.android.view
import com.ralvevex.app13550.util.stylefactory.substanceButtonBg
import com.ralvevex.app13550.util.stylefactory.substanceButtonStrokeBg
import com.ralvevex.app13550.view.substance.SubstanceToolbarLayout

import timber.log.Timber

class SubstanceEventDetailsFragment : BaseEventDetailsFragment() {

    companion object {
        private val TAG = SubstanceEventDetailsFragment::class.java.name

        /**
         * The id goes into the arguments bundle under "EXTRA_EVENT_ID", so it is kept when Android
         * recreates the fragment.
         */
        fun newInstance(eventId: Long) =
                SubstanceEventDetailsFragment().apply {
                    arguments = Bundle().apply {
                        putLong("EXTRA_EVENT_ID", eventId)
                    }
                }
    }
    
    private val substanceToolbar by view<SubstanceToolbarLayout>(R.id.substance_toolbar)

    private val share by view<ImageView>(R.id.share)

    override fun setToolbarTitle(title: String) {
        substanceToolbar.setTitle(title)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The Substance toolbar is set up from menuController and the base toolbar before the base
        // class's own view setup runs.
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
        super.onViewCreated(view, savedInstanceState)
    }

    @SuppressLint("SetTextI18n")
    override fun fillData(event: Event) {
        super.fillData(event)
        // The date pattern "MMM dd" gives something like "Mar 05", so the line reads "Mar 05,
        // <address>".
        locationTv.text = "${event.startDate.toString("MMM dd")}, ${event.location.address}"
    }

    override fun initViews(event: Event) {
        super.initViews(event)
        // A subscribed event gets the filled gradient background with white text. Any other event
        // gets the outlined background with grey text, the same pair the success callbacks below
        // use.
        if (event.isSubscribed) {
            initContainerAttend(substanceButtonBg(resources, menuController.brandGradient), R.drawable.ic_event_substance_attended, R.string.ATTENDING, Color.WHITE)
        } else {
            val bgContainerAttend = substanceButtonStrokeBg(resources, menuController.brandGradient)
            val greyColor = ContextCompat.getColor(context!!, R.color.text_color_primary_substance)
            initContainerAttend(bgContainerAttend, R.drawable.ic_event_substance_attend, R.string.ATTEND, greyColor)
        }
    }
    
    override fun setListeners(event: Event) {
        super.setListeners(event)
        share.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                Timber.d("onShareClicked")
                preventMultipleClick(share)
                // The fragment is passed so the presenter can use its context and build the
                // ShareHelper from it.
                presenter.shareEvent(this@SubstanceEventDetailsFragment, event)
            }
        })

        locationTv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                Timber.d("onLocationClicked")
                preventMultipleClick(locationTv)
                // Uses the location of the event that was passed to setListeners and captured by
                // this listener.
                MapActivity.showLocation(context!!, event.location)
            }
        })
    }
    
    /**
     * Background, icon, label and text colour are always set together, so the button never shows a
     * mix of the two states.
     */
    private fun initContainerAttend(bgContainerAttend: StateListDrawable, @DrawableRes attendIcon: Int, @StringRes attendText: Int, @ColorInt attendColor: Int) {
        containerAttendLl.background = bgContainerAttend
        attendIconIv.setImageDrawable(ContextCompat.getDrawable(context!!, attendIcon))
        attendTv.text = attendTv.context.getString(attendText)
        attendTv.setTextColor(attendColor)
    }

    override fun onSubscribeSuccess() {
        // Uses the same styling as the subscribed branch of initViews.
        initContainerAttend(substanceButtonBg(resources, menuController.brandGradient), R.drawable.ic_event_substance_attended, R.string.ATTENDING, Color.WHITE)
    }

    override fun onUnSubscribeSuccess() {
        // Uses the same styling as the unsubscribed branch of initViews.
        val bgContainerAttend = substanceButtonStrokeBg(resources, menuController.brandGradient)
        val greyColor = ContextCompat.getColor(context!!, R.color.text_color_primary_substance)
        initContainerAttend(bgContainerAttend, R.drawable.ic_event_substance_attend, R.string.ATTEND, greyColor)
    }

    override val layoutRes = R.layout.fragment_event_details_substance
}
