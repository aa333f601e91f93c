/*
 * Changes the stored account through the given AccountManager, then announces the change on the
 * default EventBus with a login or logout event.
 */
package com.ralvevex.app13550.activity.menu

import com.ralvevex.app13550.component.AccountManager
import com.ralvevex.app13550.model.account.acountmodel.Account
import com.ralvevex.app13550.model.eventbus.profile.UserLoggedInEvent
import com.ralvevex.app13550.model.eventbus.profile.UserLoggedOutEvent

import org.greenrobot.eventbus.EventBus

object LoggedUserSessionHelper {

    fun logInUser(accountManager: AccountManager, account: Account) {
        // Stored before posting, so subscribers of the event find the account already saved.
        accountManager.storeAccount(account)
        EventBus.getDefault().post(UserLoggedInEvent())
    }

    fun logOutUser(accountManager: AccountManager) {
        accountManager.removeAccount()
        EventBus.getDefault().post(UserLoggedOutEvent())
    }
}
