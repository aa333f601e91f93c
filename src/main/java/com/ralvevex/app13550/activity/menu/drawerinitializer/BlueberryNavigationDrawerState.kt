/*
 * Drawer state that passes to setLogOutVisibility whether the account manager reports an existing
 * account, checked again on each refreshUserProfile call.
 */
package com.ralvevex.app13550.activity.menu.drawerinitializer

import android.view.View
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.recycler.adapter.drawer.DrawerAdapter

class BlueberryNavigationDrawerState(adapter: DrawerAdapter, logOutView: View, val menuController: MenuController)
    : BaseNavigationDrawerState(adapter, logOutView) {

    override fun refreshUserProfile() {
        setLogOutVisibility(menuController.accountManager.isAccountExist())
    }
}
