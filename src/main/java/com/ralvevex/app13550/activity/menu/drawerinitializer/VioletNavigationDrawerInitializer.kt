/*
 * Builds the violet navigation drawer inside the given container and wires its behaviour. The
 * constructor inflates the layout, takes the menu controller and template from the activity, and
 * runs its setup steps. Drawer list entries come from the menu config storage. Each entry gets an
 * icon from the template and a runnable from the navigation controller, and the entries are shown
 * in a RecyclerView. That list's layout manager, the logout and settings buttons and the wave
 * background are all passed to an AnimationController, which slide callbacks update with the
 * drawer offset and bend direction. prepareState builds a separate state object that controls
 * whether the logout view is visible.
 */
package com.ralvevex.app13550.activity.menu.drawerinitializer

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.model.DrawerItem
import com.ralvevex.app13550.model.settings.NavigationItem
import com.ralvevex.app13550.model.template.violet.VioletMenuTemplate
import com.ralvevex.app13550.recycler.adapter.drawer.DrawerAdapter
import com.ralvevex.app13550.util.dp2px
import com.ralvevex.app13550.util.extension.android.gone
import com.ralvevex.app13550.util.extension.android.hideKeyboard
import com.ralvevex.app13550.util.extension.android.inflateAndAttach
import com.ralvevex.app13550.util.extension.android.isRtl
import com.ralvevex.app13550.view.animation.BendDirection
import com.ralvevex.app13550.view.animation.WaveBackgroundView
import com.ralvevex.app13550.view.navigationdrawer.AnimationSpeedDrawerLayout
import timber.log.Timber

class VioletNavigationDrawerInitializer(private val activity: Activity,
                                        private val drawer: AnimationSpeedDrawerLayout,
                                        private val drawerContainer: LinearLayout) {

    val menuController: MenuController
    private val template: VioletMenuTemplate
    private val hideDrawerBtn: ImageView
    private val logoutBtn: View
    private val settingsBtn: TextView
    private val linearLayoutManager: LinearLayoutManager
    private val animationController: AnimationController

    init {
        drawerContainer.inflateAndAttach(R.layout.content_navigation_drawer_violet)
        // The activity must implement MenuController, and the template must be a
        // VioletMenuTemplate; otherwise these casts throw ClassCastException during construction.
        menuController = activity as MenuController
        template = menuController.menuTemplate as VioletMenuTemplate
        hideDrawerBtn = drawerContainer.findViewById(R.id.drawer_hide_icon)
        logoutBtn = drawerContainer.findViewById(R.id.log_out_button)
        settingsBtn = drawerContainer.findViewById(R.id.settingsButton)
        linearLayoutManager = LinearLayoutManager(activity)
        // The same LinearLayoutManager instance is later set on the navigation recycler, so the
        // animation controller works with the layout manager that actually lays out the list.
        animationController = AnimationController(
                linearLayoutManager,
                listOf(logoutBtn, settingsBtn),
                drawerContainer.findViewById<WaveBackgroundView>(R.id.waveBackground),
                activity.isRtl()
        )
        // The listener added in setupFragmentContainerParallax reads animationController, so the
        // controller is built before these setup steps run.
        setupDrawerView()
        setupFragmentContainerParallax()
        setupDrawerItems()
        setupSpecialButtons()
        setupCommonButton(settingsBtn, NavigationItem.MenuType.MY_SETTINGS)
        drawerContainer.findViewById<View>(R.id.header).setBackgroundColor(menuController.brandColor)
        drawerContainer.findViewById<View>(R.id.waveBackground).setBackgroundColor(menuController.brandColor)
    }

    private fun setupCommonButton(button: TextView, menuType: NavigationItem.MenuType) {
        // The first item of the given type is used; if the config has no such item, the button is
        // hidden instead of being left without a click action.
        val item = menuController.menuConfigStorage.navigationItems.find { it.type == menuType }
        if (item != null) {
            button.setOnClickListener { menuController.navigationController.getDrawerRunnables(item.type, item.itemId, true).run() }
        } else {
            button.gone()
        }
    }

    /**
     * The logout view is looked up again by the same id as logoutBtn, and the adapter is left at
     * its default. Calling refreshUserProfile right away makes the initial visibility match the
     * stored account.
     */
    fun prepareState() = VioletNavigationDrawerState(logOutView = drawerContainer.findViewById(R.id.log_out_button),
            menuController = menuController).apply { refreshUserProfile() }

    private fun setupSpecialButtons() {
        hideDrawerBtn.setOnClickListener { drawer.closeDrawer(Gravity.START) }
        // The drawer is closed first, then the user is logged out, then the home page is opened.
        logoutBtn.setOnClickListener {
            drawer.closeDrawer(Gravity.START)
            val navigationController = menuController.navigationController
            navigationController.goLogOut()
            navigationController.goHomePage()
        }
    }

    private fun setupDrawerItems() {
        val items = menuController.menuConfigStorage.navigationItems
        // Settings has its own button, so it is left out of the list
        val itemsTypesToHide = setOf(NavigationItem.MenuType.MY_SETTINGS)
        val drawerItems = mutableListOf<DrawerItem>()
        // The back-to-admin entry is added only when an app id is stored, and it always comes
        // first in the list. Its itemId and unreadCounter are both -1.
        if (menuController.appIdStorage.isStored()) {
            drawerItems.add(DrawerItem(
                icon = template.drawerBackToAdminIcon,
                name = drawerContainer.resources.getString(R.string.BACK_TO_ADMIN),
                itemId = -1,
                unreadCounter = -1,
                runnable = Runnable {
                    // The cache is disposed before the activity finishes.
                    menuController.disposeCache()
                    activity.finish()
                }
            ))
        }
        // Every mapped entry receives the same unreadCounter value from unreadMessagesConfig.
        drawerItems.addAll(items
                .filter { !itemsTypesToHide.contains(it.type) }
                .map { DrawerItem(
                        icon = getDrawerIcon(it.type),
                        name = it.name,
                        menuType = it.type,
                        itemId = it.itemId,
                        unreadCounter = menuController.unreadMessagesConfig.unreadCounter,
                        runnable = menuController.navigationController.getDrawerRunnables(it.type, it.itemId, true)
                ) })
        val navigationRecycler: RecyclerView = drawerContainer.findViewById(R.id.navigation_recycler)
        navigationRecycler.setHasFixedSize(true)
        navigationRecycler.layoutManager = linearLayoutManager
        navigationRecycler.adapter = DrawerAdapter(drawerItems, menuController)
    }

    private fun setupFragmentContainerParallax() {
        drawer.addDrawerListener(object : AnimationSpeedDrawerLayout.SimpleDrawerListener() {
            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
                // While the drawer still counts as open (during a close), the bend direction is
                // START; during an opening slide it is END.
                animationController.bendDirection = if (drawer.isDrawerOpen(Gravity.START)) BendDirection.START else BendDirection.END
                animationController.drawerOffset = slideOffset
                Timber.d("current offset- $slideOffset")
                activity.hideKeyboard()
            }

            override fun onDrawerOpened(drawerView: View) {
                super.onDrawerOpened(drawerView)
                // This forces the offset to exactly 1.0 when the drawer is fully open, even if the
                // last slide callback reported a slightly smaller value.
                animationController.drawerOffset = 1.0f
            }
        })
    }

    private fun setupDrawerView() {
        val params = drawerContainer.layoutParams as AnimationSpeedDrawerLayout.LayoutParams
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        // With full width and a negative start margin, the drawer extends 64dp past its start
        // edge; on a density of 2 the margin is -128px.
        params.setMarginStart(-dp2px(drawerContainer.resources, 64f))
        drawerContainer.layoutParams = params
        drawer.setAnimationDuration(400)
    }

    @DrawableRes
    private fun getDrawerIcon(type: NavigationItem.MenuType) = when (type) {
        NavigationItem.MenuType.FEED -> template.drawerFeedIcon
        NavigationItem.MenuType.SHOP -> template.drawerShopIcon
        NavigationItem.MenuType.MY_ACCOUNT -> template.drawerMyProfileIcon
        NavigationItem.MenuType.ABOUT -> template.drawerAboutIcon
        NavigationItem.MenuType.GALLERY -> template.drawerGalleryIcon
        NavigationItem.MenuType.CHAT -> template.drawerChatIcon
        NavigationItem.MenuType.MY_SETTINGS -> template.drawerMySettingsIcon
        NavigationItem.MenuType.BOOKING -> template.drawerBookingIcon
        NavigationItem.MenuType.EVENTS -> template.drawerEventIcon
        NavigationItem.MenuType.TOURS -> template.drawerAddonIcon
        NavigationItem.MenuType.ADDONS -> template.drawerAddonIcon
    }

}
