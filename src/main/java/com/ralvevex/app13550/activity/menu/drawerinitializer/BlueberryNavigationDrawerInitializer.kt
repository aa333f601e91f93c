/*
 * Sets up the sliding navigation menu of an activity that acts as a MenuController and returns a
 * state object for later refreshes. It locks the standard drawer closed and fills the RecyclerView
 * with DrawerItems built from the configured navigation items. It then wires the hide, settings
 * and logout views. Each item's click action comes from the navigation controller. The returned
 * BlueberryNavigationDrawerState sets the logout row's visibility from whether an account exists.
 */
package com.ralvevex.app13550.activity.menu.drawerinitializer

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.model.DrawerItem
import com.ralvevex.app13550.model.settings.NavigationItem
import com.ralvevex.app13550.recycler.adapter.drawer.DrawerAdapter
import com.ralvevex.app13550.view.navigationdrawer.AnimationSpeedDrawerLayout
import com.yarolegovich.slidingrootnav.SlidingRootNav
import timber.log.Timber

object BlueberryNavigationDrawerInitializer {

    fun init(activity: Activity, drawer: AnimationSpeedDrawerLayout, slidingRoot: SlidingRootNav): BaseNavigationDrawerState {
        // The activity must implement MenuController; otherwise the cast throws
        // ClassCastException.
        return initNavigationDrawer(activity, activity as MenuController, drawer, slidingRoot)
    }

    private fun initNavigationDrawer(activity: Activity, menuController: MenuController,
                                     drawer: AnimationSpeedDrawerLayout, slidingRoot: SlidingRootNav): BaseNavigationDrawerState {
        Timber.d("initNavigationDrawer")
        val apexTemplate = menuController.menuTemplate
        // Locked closed at the start edge so that a swipe cannot open it.
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.START)
        drawer.resetAnimationDuration()

        val recyclerView = activity.findViewById<RecyclerView>(R.id.navigation_recycler)
        recyclerView.setHasFixedSize(true)
        val layoutManager = LinearLayoutManager(activity)
        recyclerView.layoutManager = layoutManager
        // Right-to-left layouts put the scrollbar on the right; every other layout direction puts
        // it on the left.
        recyclerView.verticalScrollbarPosition = getScrollBarPosition(activity)
        for (decoration in apexTemplate.getItemDecorations(activity)) {
            recyclerView.addItemDecoration(decoration)
        }

        // Indexed by NavigationItem.MenuType ordinal
        val iconIds = arrayOf(apexTemplate.drawerFeedIcon, apexTemplate.drawerShopIcon, apexTemplate.drawerMyProfileIcon,
                apexTemplate.drawerAboutIcon, apexTemplate.drawerGalleryIcon, apexTemplate.drawerChatIcon, apexTemplate.drawerMySettingsIcon,
                apexTemplate.drawerBookingIcon, apexTemplate.drawerEventIcon, apexTemplate.drawerTourIcon, apexTemplate.drawerAddonIcon)

        val drawerItems = ArrayList<DrawerItem>()
        // The back-to-admin entry goes first, and only when an app id is stored. It has no menu
        // type and uses -1 for both item id and unread count. Its action disposes the cache before
        // finishing the activity.
        if (menuController.appIdStorage.isStored()) {
            val backDrawer = DrawerItem(apexTemplate.drawerBackToAdminIcon,
                    activity.getString(R.string.BACK_TO_ADMIN), null, -1, -1,
                    Runnable {
                        menuController.disposeCache()
                        activity.finish()
                    })
            drawerItems.add(backDrawer)
        }

        for (navigationItem in menuController.menuConfigStorage.navigationItems) {
            // Destructures the first three components of NavigationItem: type, title and id.
            val (menuType, title, itemId) = navigationItem
            // Settings has its own container below the list
            if (menuType === NavigationItem.MenuType.MY_SETTINGS) {
                continue
            }

            // The icon is chosen by ordinal, so every MenuType ordinal that reaches this line must
            // be below the 11 entries of iconIds.
            val drawerItem = DrawerItem(iconIds[menuType.ordinal],
                    title, menuType, itemId,
                    menuController.unreadMessagesConfig.unreadCounter,
                    menuController.navigationController.getDrawerRunnables(menuType, itemId, true))
            drawerItems.add(drawerItem)
        }

        val adapter = DrawerAdapter(drawerItems, menuController)
        recyclerView.adapter = adapter

        val hideIcon = activity.findViewById<ImageView>(R.id.drawer_hide_icon)
        hideIcon.setOnClickListener { slidingRoot.closeMenu() }

        val settingsLayout = activity.findViewById<LinearLayout>(R.id.settings_container)
        // With no settings item configured the container is hidden. Otherwise a click runs the
        // drawer runnable for the settings item id, the same kind the list items use.
        val settingsItemId = menuController.menuConfigStorage.findNavigationItemId(NavigationItem.MenuType.MY_SETTINGS)
        if (settingsItemId == null) {
            settingsLayout.visibility = View.GONE
        } else {
            settingsLayout.setOnClickListener {
                Timber.d("onSettingsClick")
                menuController.navigationController.getDrawerRunnables(NavigationItem.MenuType.MY_SETTINGS, settingsItemId, true).run()
            }
        }

        val logoutContainer = activity.findViewById<LinearLayout>(R.id.logout_container)
        // The menu is closed first, then the user is logged out and finally sent to the home page.
        logoutContainer.setOnClickListener {
            Timber.d("onLogoutClick")
            slidingRoot.closeMenu()
            menuController.navigationController.goLogOut()
            menuController.navigationController.goHomePage()
        }

        // Calling refreshUserProfile here sets the logout row's visibility for the current account
        // before the state is handed back.
        val navigationDrawerState = BlueberryNavigationDrawerState(adapter, logoutContainer, menuController)
        navigationDrawerState.refreshUserProfile()
        return navigationDrawerState
    }

    private fun getScrollBarPosition(activity: Activity): Int {
        val resources = activity.resources
        return if (resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL) View.SCROLLBAR_POSITION_RIGHT else View.SCROLLBAR_POSITION_LEFT
    }
}
