/*
 * Shows a count badge on drawer rows, only for chat items that have a positive counter, colored
 * with the caller's pair.
 */
package com.ralvevex.app13550.recycler.holder.drawer

import com.ralvevex.app13550.model.DrawerItem
import com.ralvevex.app13550.model.settings.NavigationItem
import com.ralvevex.app13550.util.extension.android.isVisible
import com.ralvevex.app13550.util.extension.android.visibleIf
import com.ralvevex.app13550.view.NotificationBadgeView

fun showNotificationBadgeIfNeed(
    item: DrawerItem,
    brandColor: Int,
    textColor: Int,
    notificationBadgeView: NotificationBadgeView) {
        val count = item.counter
        // Both conditions must hold: a CHAT item with counter 3 shows the badge with 3, while a
        // counter of 0 or a non-chat type hides it.
        notificationBadgeView.visibleIf(count > 0 && item.type == NavigationItem.MenuType.CHAT)
        // Count and colors are only set while the badge is visible, and a hidden badge is left
        // untouched.
        if (notificationBadgeView.isVisible()) {
            notificationBadgeView.setNotificationCount(count)
            notificationBadgeView.setBadgeColor(brandColor)
            notificationBadgeView.setTextColor(textColor)
        }
    }
