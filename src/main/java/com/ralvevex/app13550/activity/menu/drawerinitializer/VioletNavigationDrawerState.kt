/*
 * Drawer state for the violet menu whose logout view is shown only while an account can be
 * restored.
 */
package com.ralvevex.app13550.activity.menu.drawerinitializer

import android.view.View
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.recycler.adapter.drawer.DrawerAdapter

class VioletNavigationDrawerState(adapter: DrawerAdapter? = null,
                                  logOutView: View,
                                  val menuController: MenuController) : BaseNavigationDrawerState(adapter, logOutView) {

    override fun refreshUserProfile() {
        // Visibility follows whether restoreAccount returns a non-null account.
        setLogOutVisibility(menuController.accountManager.restoreAccount() != null)
    }

}
