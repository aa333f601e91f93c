/*
 * Adapts a drawer layout to the SideMenu contract: reading isMenuOpen asks whether the start-edge
 * drawer is open, and assigning it opens or closes that drawer.
 */
package com.ralvevex.app13550.activity.menu.navigationcontroller

import androidx.core.view.GravityCompat.START
import com.ralvevex.app13550.view.navigationdrawer.AnimationSpeedDrawerLayout

class DrawerSideMenu(private val drawerLayout: AnimationSpeedDrawerLayout) : SideMenu {

    override var isMenuOpen: Boolean
        get() = drawerLayout.isDrawerOpen(START)
        set(open) {
            if (open) {
                drawerLayout.openDrawer(START)
            } else {
                drawerLayout.closeDrawer(START)
            }
        }
}
