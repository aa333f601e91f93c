/*
 * Switches the toolbar between a menu mode and a back mode: turnOn turns the toggle's drawer
 * indicator on and hides the home-as-up arrow, and turnOff does the reverse. Subclasses assign
 * drawerToggle and add their own locking and click handling around these calls.
 */
package com.ralvevex.app13550.activity.menu.actionbarcontroller

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.ralvevex.app13550.model.template.abstracttemplate.AbstractMenuTemplate
import com.ralvevex.app13550.view.navigationdrawer.ActionBarDrawerToggle

open class BaseActionBarController(protected val activity: AppCompatActivity,
                                   protected val toolbar: Toolbar,
                                   protected val template: AbstractMenuTemplate) {

    /**
     * Null until a subclass sets it in its init block; while it is null, the toggle steps in both
     * switch methods are skipped.
     */
    protected var drawerToggle: ActionBarDrawerToggle? = null

    open fun turnOn() {
        drawerToggle?.apply {
            isDrawerIndicatorEnabled = true
            activity.supportActionBar?.setDisplayHomeAsUpEnabled(false)
            syncState()
        }

        // A zero id means the template gives no icon, so the toolbar icon is left as it is.
        val iconId = template.drawerIconId()
        if (iconId != 0) {
            toolbar.setNavigationIcon(iconId)
        }
    }

    open fun turnOff() {
        drawerToggle?.apply {
            isDrawerIndicatorEnabled = false
            activity.supportActionBar?.setDisplayHomeAsUpEnabled(true)
            syncState()
        }
    }

    /**
     * Subclasses call this once their menu has finished closing.
     */
    interface OnMenuClosedListener {

        fun onMenuClosed()
    }
}
