/*
 * Adapts a SlidingRootNav to the SideMenu contract: reading isMenuOpen reports the library's
 * opened state, and assigning it calls openMenu or closeMenu.
 */
package com.ralvevex.app13550.activity.menu.navigationcontroller

import com.yarolegovich.slidingrootnav.SlidingRootNav

class SlidingSideMenu(private val slidingRootNav: SlidingRootNav) : SideMenu {

    override var isMenuOpen: Boolean
        get() = slidingRootNav.isMenuOpened
        set(open) {
            if (open) {
                slidingRootNav.openMenu()
            } else {
                slidingRootNav.closeMenu()
            }
        }
}
