/*
 * Builds the gradient side drawer for an activity that is also the MenuController. It styles and
 * widens the drawer container and makes the content view scale as the drawer slides. It then
 * inflates the drawer layout, fills its list from the configured navigation items, and wires the
 * profile, settings, hide and log-out controls. The returned SubstanceNavigationDrawerState holds
 * the adapter, profile view and log-out button, and is refreshed once before return so they match
 * the stored account.
 */
package com.ralvevex.app13550.activity.menu.drawerinitializer

import android.app.Activity
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.core.view.GravityCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.menu.LoggedUserSessionHelper
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.model.DrawerItem
import com.ralvevex.app13550.model.settings.NavigationItem.MenuType.MY_ACCOUNT
import com.ralvevex.app13550.model.settings.NavigationItem.MenuType.MY_SETTINGS
import com.ralvevex.app13550.model.settings.brandgradient.colors
import com.ralvevex.app13550.recycler.adapter.drawer.DrawerAdapter
import com.ralvevex.app13550.util.dp2px
import com.ralvevex.app13550.util.extension.android.hideKeyboard
import com.ralvevex.app13550.view.navigationdrawer.AnimationSpeedDrawerLayout
import com.ralvevex.app13550.view.substance.SubstanceDrawerUserProfileView

import timber.log.Timber

object SubstanceNavigationDrawerInitializer {

    /**
     * Casting the activity means it must implement MenuController; any other activity fails here
     * with a ClassCastException.
     */
    fun init(activity: Activity, drawer: AnimationSpeedDrawerLayout, drawerContainer: LinearLayout,
             fragmentContainer: View): BaseNavigationDrawerState =
            this.init(activity, (activity as MenuController), drawer, drawerContainer, fragmentContainer)

    private fun init(activity: Activity, menuController: MenuController,
                     drawer: AnimationSpeedDrawerLayout, drawerContainer: LinearLayout,
                     fragmentContainer: View): BaseNavigationDrawerState {
        Timber.d("init")
        val resources = drawerContainer.resources
        val orientation = GradientDrawable.Orientation.LEFT_RIGHT
        val gradientColors = menuController.brandGradient.colors()
        // The brand gradient's colors run from the left edge of the container to the right edge.
        drawerContainer.background = GradientDrawable(orientation, gradientColors)

        // The cast requires the container to be a direct child of the drawer layout; full width
        // with a negative start margin of 64 dp shifts the panel that far past its start edge.
        val params = drawerContainer.layoutParams as AnimationSpeedDrawerLayout.LayoutParams
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.marginStart = -dp2px(resources, 64f)
        drawerContainer.layoutParams = params

        val scaleMax = 1f
        val scaleMin = 1.03f
        // Scales the content view along with the drawer slide offset
        drawer.addDrawerListener(object : AnimationSpeedDrawerLayout.SimpleDrawerListener() {
            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
                // scaleMin is above scaleMax, so the content grows as the drawer opens: offset 0
                // gives 1.0, offset 0.5 gives 1.015 and offset 1 gives 1.03.
                val scale = scaleMax - (scaleMax - scaleMin) * slideOffset
                fragmentContainer.scaleX = scale
                fragmentContainer.scaleY = scale
                // This runs on every slide callback, so the keyboard is dismissed as soon as the
                // drawer starts to move.
                activity.hideKeyboard()
            }
        })

        drawer.resetAnimationDuration()

        val context = activity
        // With attachToRoot set, inflate returns drawerContainer itself, so lookups through view
        // and through drawerContainer search the same tree.
        val view = LayoutInflater.from(context)
                .inflate(R.layout.content_navigation_drawer_substance, drawerContainer, true)
        val userProfileView = view.findViewById<SubstanceDrawerUserProfileView>(R.id.user_profile)
        // When the profile is unavailable, the view keeps the visibility set by the layout and
        // gets no click handler, but it is still passed to the state object.
        if (menuController.menuConfigStorage.menuConfig.isProfileAvailable) {
            userProfileView.visibility = View.VISIBLE
            userProfileView.setMenuController(menuController)
            userProfileView.setOnClickListener {
                // The !! throws if the menu config has no MY_ACCOUNT item while the profile header
                // is clickable.
                menuController.navigationController.getDrawerRunnables(MY_ACCOUNT,
                        menuController.menuConfigStorage.findNavigationItemId(MY_ACCOUNT)!!, true).run()
            }
        }
        val logOutButton = drawerContainer.findViewById<View>(R.id.log_out_button)
        logOutButton.setOnClickListener { LoggedUserSessionHelper.logOutUser(menuController.accountManager) }
        val navigationRecycler = view.findViewById<RecyclerView>(R.id.navigation_recycler)
        navigationRecycler.setHasFixedSize(true)
        val manager = LinearLayoutManager(context)
        navigationRecycler.layoutManager = manager
        val list = ArrayList<DrawerItem>()
        val navigationItems = menuController.menuConfigStorage.navigationItems
        val menuTemplate = menuController.menuTemplate
        // Icons are looked up by MenuType ordinal, so this order must match the enum's declaration
        // order; a type whose ordinal is 11 or more would index out of bounds.
        val iconIds = arrayOf<Int?>(menuTemplate.drawerFeedIcon,
                menuTemplate.drawerShopIcon,
                menuTemplate.drawerMyProfileIcon,
                menuTemplate.drawerAboutIcon,
                menuTemplate.drawerGalleryIcon,
                menuTemplate.drawerChatIcon,
                menuTemplate.drawerMySettingsIcon,
                menuTemplate.drawerBookingIcon,
                menuTemplate.drawerEventIcon,
                menuTemplate.drawerTourIcon,
                menuTemplate.drawerAddonIcon)
        // The back-to-admin entry is added first, so it sits at the top of the list; it has no
        // menu type and -1 ids, and its action clears the cache and closes this activity.
        if (menuController.appIdStorage.isStored()) {
            list.add(DrawerItem(menuTemplate.drawerBackToAdminIcon,
                    resources.getString(R.string.BACK_TO_ADMIN),
                    null,
                    -1,
                    -1,
                    Runnable {
                        menuController.disposeCache()
                        activity.finish()
                    }))
        }
        for ((type, title, itemId) in navigationItems) {
            // Account and settings are reached through the profile header and the settings button,
            // so they are left out of the list.
            if (type == MY_SETTINGS || type == MY_ACCOUNT) {
                continue
            }
            val iconId = iconIds[type.ordinal]
            // Every item receives the same unread counter value, read from the config on each
            // pass.
            val unreadCounter = menuController.unreadMessagesConfig.unreadCounter
            val drawerRunnables = menuController.navigationController.getDrawerRunnables(type, itemId, true)
            list.add(DrawerItem(iconId, title, type, itemId, unreadCounter, drawerRunnables))
        }
        val adapter = DrawerAdapter(list, menuController)
        navigationRecycler.adapter = adapter
        drawerContainer.findViewById<ImageView>(R.id.drawer_hide_icon).setOnClickListener {
            drawer.closeDrawer(GravityCompat.START)
        }

        // The settings button is found through the whole activity, not only the drawer; with no
        // MY_SETTINGS item it is removed from layout.
        val layout = activity.findViewById<FrameLayout>(R.id.settings_button)
        val settingsItemId = menuController.menuConfigStorage.findNavigationItemId(MY_SETTINGS)
        if (settingsItemId == null) {
            layout.visibility = View.GONE
        } else {
            layout.setOnClickListener {
                Timber.d("onSettingsClick")
                menuController.navigationController.getDrawerRunnables(MY_SETTINGS, settingsItemId, true).run()
            }
        }
        // This handler is looked up through the activity rather than the container; it closes the
        // drawer first, then logs out through the navigation controller and opens the home page.
        activity.findViewById<FrameLayout>(R.id.log_out_button).setOnClickListener {
            Timber.d("onLogoutClick")
            drawer.closeDrawer(GravityCompat.START)
            menuController.navigationController.goLogOut()
            menuController.navigationController.goHomePage()
        }
        val state = SubstanceNavigationDrawerState(adapter, userProfileView, logOutButton, menuController)
        // Refreshing once here makes the profile view and log-out button match the stored account
        // before the caller receives the state.
        state.refreshUserProfile()
        return state
    }
}
