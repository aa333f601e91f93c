/*
 * Decides when to show the login dialog to a visitor without an account, and shows it after a
 * delay. showLoginDialogIfNecessary checks isShowPopup against the application's current activity
 * and waits 20 seconds on a Handler. It then checks again with whatever activity is current at
 * that moment, because the user may have logged in, left the menu screen or opened a blocked
 * screen in the meantime. Only then does it show the dialog built by the menu template and record
 * in LoginPopupConfig that it was shown.
 */
package com.ralvevex.app13550.activity.menu

import android.content.Context
import android.os.Handler

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

import com.ralvevex.app13550.MainApplication
import com.ralvevex.app13550.component.AccountManager
import com.ralvevex.app13550.component.stat.LoginPopupConfig
import com.ralvevex.app13550.fragment.account.MyAccountFragment
import com.ralvevex.app13550.fragment.chat.history.BaseChatHistoryFragment
import com.ralvevex.app13550.fragment.account.logindialog.BaseLoginDialogFragment

object LoginPopupHelper {

    /**
     * Delay in milliseconds (20 seconds) between the first check and the second check that
     * precedes showing.
     */
    private const val DELAY_MILLIS = 20_000

    fun showLoginDialogIfNecessary(accountManager: AccountManager,
                                   loginPopupConfig: LoginPopupConfig,
                                   context: Context,
                                   menuController: MenuController) {
        val currentActivity = (context.applicationContext as MainApplication).currentActivity

        if (isShowPopup(accountManager, loginPopupConfig, currentActivity, menuController)) {
            // The no-argument Handler binds to the calling thread's Looper, so this must run on a
            // thread that has one, such as the main thread.
            Handler().postDelayed({

                // Read again rather than reused, since the activity captured before the delay may
                // have been replaced or destroyed by now.
                val currentActivity = (context.applicationContext as MainApplication).currentActivity

                if (currentActivity != null && isShowPopup(accountManager, loginPopupConfig, currentActivity, menuController)) {
                    menuController.mainTemplate.createLoginPopupFragment()
                            .show(currentActivity.supportFragmentManager, BaseLoginDialogFragment.TAG)
                    loginPopupConfig.setDialogShown(true)
                }
            }, DELAY_MILLIS.toLong())
        }
    }

    private fun isMenuActivity(currentActivity: AppCompatActivity?): Boolean {
        return currentActivity is MenuActivity
    }

    /**
     * Looks up only the fragment registered under MyAccountFragment's tag; it counts as forbidden
     * if that fragment is a MyAccountFragment or a BaseChatHistoryFragment.
     */
    private fun isForbiddenFragment(activity: AppCompatActivity): Boolean {
        val tag: String = MyAccountFragment.TAG

        val networkFragment: Fragment? = activity.supportFragmentManager.findFragmentByTag(tag)

        return networkFragment != null && (networkFragment is MyAccountFragment
                || networkFragment is BaseChatHistoryFragment)
    }

    fun isShowPopup(accountManager: AccountManager,
                    loginPopupConfig: LoginPopupConfig,
                    currentActivity: AppCompatActivity?,
                    menuController: MenuController): Boolean {
        // The checks run in order and stop at the first false, so the !! on currentActivity is
        // reached only after isMenuActivity has returned true, which rules out null.
        return !accountManager.isAccountExist()
                && !loginPopupConfig.isPopupAlreadyShown()
                && isMenuActivity(currentActivity)
                && !isForbiddenFragment(currentActivity!!)
                && menuController.appConfigStorage.isAuthPopupEnable

    }
}
