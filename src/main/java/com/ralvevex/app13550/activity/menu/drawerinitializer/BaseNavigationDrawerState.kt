/*
 * Base class for drawer states. It holds the adapter and the log-out view, and subclasses decide
 * log-out visibility and how the profile refreshes.
 */
package com.ralvevex.app13550.activity.menu.drawerinitializer

import android.view.View
import com.ralvevex.app13550.model.settings.NavigationItem
import com.ralvevex.app13550.recycler.adapter.drawer.DrawerAdapter
import com.ralvevex.app13550.util.extension.android.visibleIf

abstract class BaseNavigationDrawerState(private val adapter: DrawerAdapter?, private val logOutView: View) {

    protected fun setLogOutVisibility(isVisible: Boolean) {
        logOutView.visibleIf(isVisible)
    }

    fun updateItemCounter(itemType: NavigationItem.MenuType, counter: Int) {
        // Does nothing when no adapter was given.
        adapter?.updateItemCounter(itemType, counter)
    }

    abstract fun refreshUserProfile()
}
