/*
 * Binds an event row that has a share icon, a tappable location line and an attend toggle. bind
 * builds the location text and styles the attend button from the subscription state and the brand
 * gradient. It then decides whether the event is finished and shows either the attend container or
 * the finished container, never both. initListeners sends share and location clicks to the
 * adapter's listeners. Attend clicks pass on the event id together with the requested new
 * subscription state.
 */
package com.ralvevex.app13550.recycler.holder.event.list

import android.graphics.Color
import android.graphics.drawable.StateListDrawable
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.model.event.Event
import com.ralvevex.app13550.recycler.adapter.event.list.BaseEventAdapter
import com.ralvevex.app13550.util.extension.android.visibleIf
import com.ralvevex.app13550.util.preventMultipleClick
import com.ralvevex.app13550.util.stylefactory.substanceButtonBg
import com.ralvevex.app13550.util.stylefactory.substanceButtonStrokeBg

import org.joda.time.LocalDateTime

import timber.log.Timber

class EventSubstanceViewHolder(itemView: View,
                               menuController: MenuController,
                               onEventShareItemClickListener: BaseEventAdapter.OnEventShareItemClickListener,
                               private val onEventAttendItemClickListener: BaseEventAdapter.OnEventAttendItemClickListener,
                               onEventLocationClickListener: BaseEventAdapter.OnEventLocationClickListener): BaseEventViewHolder(itemView,
        menuController,
        onEventShareItemClickListener,
        onEventLocationClickListener) {

    private val shareIv = itemView.findViewById<ImageView>(R.id.share)
    private val containerAttendLl = itemView.findViewById<LinearLayout>(R.id.container_attend)
    private val attendIconIv = itemView.findViewById<ImageView>(R.id.attend_icon)
    private val attendTv = itemView.findViewById<TextView>(R.id.attend_text)

    override fun bind(event: Event) {
        super.bind(event)

        // The start date is formatted as "MMM dd" and joined to the address, e.g. a start on 5
        // March gives "Mar 05, " followed by the address (the month text follows the default
        // locale).
        locationView.text = "${event.startDate.toString("MMM dd")}, ${event.location.address}"

        // A subscribed event gets the filled background, the attended icon, ATTENDING and white
        // text; otherwise it gets the stroked background, the attend icon, ATTEND and the primary
        // substance text colour.
        if (event.isSubscribed) {
            initViews(itemView.resources.substanceButtonBg(menuController.brandGradient),
                    R.drawable.ic_event_substance_attended,
                    R.string.ATTENDING,
                    Color.WHITE)
        } else {
            initViews(itemView.resources.substanceButtonStrokeBg(menuController.brandGradient),
                    R.drawable.ic_event_substance_attend,
                    R.string.ATTEND,
                    ContextCompat.getColor(itemView.context, R.color.text_color_primary_substance))
        }

        // Without an end date the event counts as finished one day after its start
        val isFinished = (event.endDate != null && event.endDate.isBefore(LocalDateTime.now()))
                || (event.endDate == null && event.startDate.plusDays(1).isBefore(LocalDateTime.now()))

        // The button shows only when canSubscribe and isSubscribed differ and the event is not
        // finished: (true, false) shows ATTEND, (false, true) shows ATTENDING, and (true, true) or
        // (false, false) hide it.
        containerAttendLl.visibleIf((
                (event.canSubscribe && !event.isSubscribed)
                || (!event.canSubscribe && event.isSubscribed)) && !isFinished)

        // containerFinished comes from the base holder and is visible exactly when isFinished is
        // true.
        this.containerFinished.visibleIf(isFinished)
    }

    /**
     * attendIcon and attendText are resource ids, resolved through the views' own context; a null
     * background is assigned as given.
     */
    private fun initViews(bgContainerAttend: StateListDrawable?, attendIcon: Int, attendText: Int, attendColor: Int) {
        this.containerAttendLl.background = bgContainerAttend
        this.attendIconIv.setImageDrawable(ContextCompat.getDrawable(attendIconIv.context, attendIcon))
        this.attendTv.text = attendTv.context.getString(attendText)
        this.attendTv.setTextColor(attendColor)
    }

    override fun initListeners(event: Event) {
        super.initListeners(event)

        shareIv.setOnClickListener {
            Timber.d("onShareClicked")
            shareIv.preventMultipleClick()
            onEventShareItemClickListener.onEventShareItemClick(event)
        }

        locationView.setOnClickListener {
            Timber.d("onLocationClicked")
            locationView.preventMultipleClick()
            onEventLocationClickListener.onEventLocationClick(event)
        }

        containerAttendLl.setOnClickListener {
            Timber.d("onAttendClicked")
            // Sends the inverse of the captured isSubscribed, so a subscribed event asks to
            // unsubscribe. The value stays as captured until initListeners runs again with a newer
            // event.
            onEventAttendItemClickListener.onEventAttendItemClick(event.id, !event.isSubscribed)
        }
    }
}
