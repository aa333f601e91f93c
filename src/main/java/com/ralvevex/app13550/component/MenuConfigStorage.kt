/*
 * Contract for a cache of the menu configuration. It stores a whole MenuConfig and looks up
 * navigation items by menu type or item id to get ids and titles.
 */
package com.ralvevex.app13550.component

import com.ralvevex.app13550.model.settings.NavigationItem
import com.ralvevex.app13550.model.settings.menu.MenuConfig

interface MenuConfigStorage {
    fun store(menuConfig: MenuConfig)
    val menuConfig: MenuConfig
    /**
     * Nullable result, unlike the title lookups, which always return a String.
     */
    fun findNavigationItemId(type: NavigationItem.MenuType): Int?
    fun findNavigationItemTitleById(itemId: Int): String
    fun findNavigationItemTitleByType(type: NavigationItem.MenuType): String
    val navigationItems: List<NavigationItem>
    fun isValid(): Boolean
    fun disposeCache()
}
