/*
 * Keeps the drawer's profile header and log-out button in step with the stored account; the
 * initializer calls refreshUserProfile once at build time, and it can be called again when the
 * session may have changed.
 */
package com.ralvevex.app13550.activity.menu.drawerinitializer

import android.view.View

import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.model.account.acountmodel.Account
import com.ralvevex.app13550.recycler.adapter.drawer.DrawerAdapter
import com.ralvevex.app13550.view.substance.SubstanceDrawerUserProfileView

class SubstanceNavigationDrawerState(adapter: DrawerAdapter,
                                     private val userProfileView: SubstanceDrawerUserProfileView?,
                                     logOutView: View,
                                     menuController: MenuController) : BaseNavigationDrawerState(adapter, logOutView) {
    val menuController: MenuController = menuController

    override fun refreshUserProfile() {
        val account = menuController.accountManager.restoreAccount()
        // Log-out is shown only while an account can be restored, and the profile view shows that
        // account or a no-account state.
        setLogOutVisibility(account != null)
        setUserProfile(account)
    }

    private fun setUserProfile(account: Account?) {
        // A null profile view is allowed and turns this into a no-op.
        if (userProfileView == null) {
            return
        }
        if (account != null) {
            userProfileView.setUserAccount(account)
        } else {
            userProfileView.setNoUserAccount()
        }
    }
}
