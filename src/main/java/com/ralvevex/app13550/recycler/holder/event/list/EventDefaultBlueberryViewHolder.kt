/*
 * Event list card in the Blueberry style: on top of the parent bind it draws an attend button. The
 * button's colors, icon and label follow isSubscribed, and it is shown only for some combinations
 * of canSubscribe and isSubscribed. Clicks on it go to OnEventAttendItemClickListener with the
 * event id and the new requested state.
 */
package com.ralvevex.app13550.recycler.holder.event.list

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.model.event.Event
import com.ralvevex.app13550.recycler.adapter.event.list.BaseEventAdapter
import com.ralvevex.app13550.util.extension.android.colorizeBackgroundShape
import com.ralvevex.app13550.util.extension.android.colorizeBackgroundStroke
import com.ralvevex.app13550.util.extension.android.colorizeDrawable
import com.ralvevex.app13550.util.extension.android.visibleIf

import timber.log.Timber

class EventDefaultBlueberryViewHolder(
    itemView: View,
    menuController: MenuController,
    onEventShareItemClickListener: BaseEventAdapter.OnEventShareItemClickListener,
    private val onEventAttendItemClickListener: BaseEventAdapter.OnEventAttendItemClickListener,
    onEventLocationClickListener: BaseEventAdapter.OnEventLocationClickListener) : EventFinishedBlueberryViewHolder(
        itemView,
        menuController,
        onEventShareItemClickListener,
        onEventLocationClickListener) {

    private val containerAttendLl: LinearLayout = itemView.findViewById(R.id.container_attend)
    private val attendIconIv: ImageView = itemView.findViewById(R.id.attend_icon)
    private val attendTv: TextView = itemView.findViewById(R.id.attend_text)

    override fun bind(event: Event) {
        super.bind(event)
        // One brand color drives the stroke, which is applied in both states, and then either the
        // fill or the text color below.
        val brandColor = menuController.brandColor
        containerAttendLl.colorizeBackgroundStroke(brandColor)
        // Subscribed gives a brand fill, white text and the attended icon. Not subscribed gives a
        // white fill, brand text and the attend icon tinted with the brand color, so the two
        // states swap fill and text colors.
        if (event.isSubscribed) {
            initViews(brandColor, R.drawable.ic_event_blueberry_attended, R.string.ATTENDING, Color.WHITE)
        } else {
            initViews(Color.WHITE, R.drawable.ic_event_blueberry_attend, R.string.ATTEND, brandColor)
            attendIconIv.drawable.colorizeDrawable(brandColor)
        }
        // Visible exactly when canSubscribe and isSubscribed differ. canSubscribe true with
        // isSubscribed false shows ATTEND, canSubscribe false with isSubscribed true shows
        // ATTENDING, and when both are true or both are false the button is hidden.
        containerAttendLl.visibleIf(event.canSubscribe && !event.isSubscribed || !event.canSubscribe && event.isSubscribed)
    }

    /**
     * attendIcon and attendText are resource ids resolved through the views' own context, while
     * the shape and text colors are plain color ints.
     */
    private fun initViews(attendShapeColor: Int, attendIcon: Int, attendText: Int, attendTextColor: Int) {
        containerAttendLl.colorizeBackgroundShape(attendShapeColor)
        attendIconIv.setImageDrawable(ContextCompat.getDrawable(attendIconIv.context, attendIcon))
        attendTv.text = attendTv.context.getString(attendText)
        attendTv.setTextColor(attendTextColor)
    }

    override fun initListeners(event: Event) {
        super.initListeners(event)
        containerAttendLl.setOnClickListener {
            Timber.d("onAttendClicked")
            // The click sends the opposite of isSubscribed as captured at bind, so isSubscribed
            // true sends false. Nothing here changes the displayed state, which only follows a
            // later rebind.
            onEventAttendItemClickListener.onEventAttendItemClick(event.id, !event.isSubscribed)
        }
    }
}
