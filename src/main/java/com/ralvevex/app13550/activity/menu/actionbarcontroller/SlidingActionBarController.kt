/*
 * Drives a SlidingRootNav menu from the toolbar. Here the toggle is built and synced but not added
 * as a drawer listener. Drag events take its place: starting a drag hides the keyboard, and
 * finishing one posts a DrawerOpenedEvent if the menu ended open or calls the closed listener if
 * it ended closed. turnOn unlocks the menu and makes the navigation button open it. turnOff locks
 * the menu and makes the same button pop the fragment back stack.
 */
package com.ralvevex.app13550.activity.menu.actionbarcontroller

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.ralvevex.app13550.R
import com.ralvevex.app13550.model.eventbus.DrawerOpenedEvent
import com.ralvevex.app13550.model.template.abstracttemplate.AbstractMenuTemplate
import com.ralvevex.app13550.util.extension.android.hideKeyboard
import com.ralvevex.app13550.view.navigationdrawer.ActionBarDrawerToggle
import com.ralvevex.app13550.view.navigationdrawer.AnimationSpeedDrawerLayout
import com.yarolegovich.slidingrootnav.SlidingRootNav
import com.yarolegovich.slidingrootnav.callback.DragStateListener
import org.greenrobot.eventbus.EventBus

class SlidingActionBarController(activity: AppCompatActivity, drawer: AnimationSpeedDrawerLayout,
                                 private val mSlidingRoot: SlidingRootNav, toolbar: Toolbar,
                                     template: AbstractMenuTemplate, onMenuClosedListener: OnMenuClosedListener):
        BaseActionBarController(activity, toolbar, template) {

    init {
        drawerToggle = ActionBarDrawerToggle(activity,
                drawer, toolbar, R.string.OPEN_NAVIGATION_DRAWER, R.string.CLOSE_NAVIGATION_DRAWER)

        drawerToggle?.apply {
            syncState()
        }
        mSlidingRoot.layout.addDragStateListener(object : DragStateListener {
            override fun onDragStart() {
                activity.hideKeyboard()
            }

            // The opened flag is not read. The menu's own state is checked instead, so if the menu
            // is neither open nor closed, nothing fires.
            override fun onDragEnd(opened: Boolean) {
                if (mSlidingRoot.isMenuOpened) {
                    EventBus.getDefault().post(DrawerOpenedEvent())
                }
                if (mSlidingRoot.isMenuClosed) {
                    onMenuClosedListener.onMenuClosed()
                }
            }
        })
    }

    override fun turnOn() {
        super.turnOn()
        mSlidingRoot.isMenuLocked = false
        toolbar.setNavigationOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Clicks are ignored unless the menu is fully closed.
                if (mSlidingRoot.isMenuClosed) {
                    mSlidingRoot.openMenu()
                }
            }
        })
    }

    override fun turnOff() {
        super.turnOff()
        mSlidingRoot.isMenuLocked = true
        // This replaces the opening listener that turnOn set, because a toolbar keeps only one
        // navigation click listener.
        toolbar.setNavigationOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                activity.supportFragmentManager.popBackStack()
            }
        })
    }
}
