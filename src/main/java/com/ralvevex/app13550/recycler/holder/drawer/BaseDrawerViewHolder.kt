/*
 * Base for drawer row holders: bind fills the title, sends row clicks to the item's own listener
 * and shows the chat badge. The two abstract color methods let each subclass pick its colors, and
 * the badge uses them too.
 */
package com.ralvevex.app13550.recycler.holder.drawer

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13550.R
import com.ralvevex.app13550.model.DrawerItem
import com.ralvevex.app13550.view.NotificationBadgeView

abstract class BaseDrawerViewHolder(
        itemView: View,
        protected val brandColor: Int
) : RecyclerView.ViewHolder(itemView) {

    private val drawerItemView: TextView = itemView.findViewById(R.id.item_text)
    private val notificationBadgeView: NotificationBadgeView = itemView.findViewById(R.id.notification_badge_view)

    open fun bind(drawerItem: DrawerItem) {
        val bgColor = getBackgroundColor()
        val textColor = getTextColor()
        // The background color goes in as the badge color, so each subclass's background and text
        // pair also becomes the badge's fill and digit colors.
        showNotificationBadgeIfNeed(drawerItem, bgColor, textColor, notificationBadgeView)
        drawerItemView.text = drawerItem.title
        itemView.setOnClickListener { drawerItem.onClickedListener.run() }
    }

    abstract fun getBackgroundColor(): Int

    abstract fun getTextColor(): Int
}
