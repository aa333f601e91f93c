/*
 * Drives a standard side drawer from the toolbar. The init block builds the toggle, registers it
 * with the drawer and syncs it. When the drawer opens, the toggle hides the keyboard and posts a
 * DrawerOpenedEvent on the default EventBus; when it closes, it calls the given listener. turnOn
 * unlocks the drawer and clears the toolbar click override. turnOff locks the drawer shut and
 * routes toolbar navigation clicks to onClick, which pops the fragment back stack.
 */
package com.ralvevex.app13550.activity.menu.actionbarcontroller

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import com.ralvevex.app13550.R
import com.ralvevex.app13550.model.eventbus.DrawerOpenedEvent
import com.ralvevex.app13550.model.template.abstracttemplate.AbstractMenuTemplate
import com.ralvevex.app13550.util.extension.android.hideKeyboard
import com.ralvevex.app13550.view.navigationdrawer.ActionBarDrawerToggle
import com.ralvevex.app13550.view.navigationdrawer.AnimationSpeedDrawerLayout
import org.greenrobot.eventbus.EventBus

class DrawerActionBarController(activity: AppCompatActivity,
                                private val drawer: AnimationSpeedDrawerLayout,
                                toolbar: Toolbar,
                                template: AbstractMenuTemplate,
                                onMenuClosedListener: OnMenuClosedListener) :
        BaseActionBarController(activity, toolbar, template), View.OnClickListener {

    init {
        drawerToggle = object : ActionBarDrawerToggle(activity,
                drawer, toolbar, R.string.OPEN_NAVIGATION_DRAWER, R.string.CLOSE_NAVIGATION_DRAWER) {

            override fun onDrawerOpened(drawerView: View) {
                super.onDrawerOpened(drawerView)
                activity.hideKeyboard()
                EventBus.getDefault().post(DrawerOpenedEvent())
            }

            override fun onDrawerClosed(drawerView: View) {
                super.onDrawerClosed(drawerView)
                onMenuClosedListener.onMenuClosed()
            }
        }
        this.drawerToggle?.apply {
            // Registering the toggle as a drawer listener is what lets the drawer deliver the open
            // and close callbacks overridden above.
            this@DrawerActionBarController.drawer.addDrawerListener(this)
            syncState()
        }
    }

    override fun turnOn() {
        super.turnOn()
        // Passing null removes the back-navigation override that turnOff installed.
        this.drawerToggle?.setToolbarNavigationClickListener(null)
        this.drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
    }

    override fun turnOff() {
        super.turnOff()
        this.drawerToggle?.setToolbarNavigationClickListener(this)
        this.drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
    }

    /**
     * Only wired up between turnOff and the next turnOn, because turnOn clears this listener.
     */
    override fun onClick(v: View) {
        activity.supportFragmentManager.popBackStack()
    }
}
