package com.ralvevex.app13550.model

import com.ralvevex.app13550.model.settings.NavigationItem

/**
 * A row of the navigation drawer. The back-to-admin row has no menu type and -1 as item id and
 * counter. counter is the unread badge value; only CHAT rows show it.
 */
class DrawerItem(
        icon: Int?,
        name: String,
        menuType: NavigationItem.MenuType? = null,
        val itemId: Int,
        unreadCounter: Int,
        runnable: Runnable
) {
    val iconId: Int? = icon
    val title: String = name
    val type: NavigationItem.MenuType? = menuType
    var counter: Int = unreadCounter
    val onClickedListener: Runnable = runnable
}
