package com.ralvevex.app13550.fragment.account

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.fragment.account.editprofile.BaseEditProfileFragment
import com.ralvevex.app13550.fragment.account.mysettings.MySettingsFragment
import com.ralvevex.app13550.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13550.fragment.profile.myprofile.BaseMyProfileFragment
import com.ralvevex.app13550.util.extension.android.castActivity

import timber.log.Timber

/**
 * Holds a screen that needs a signed-in user. Without an account it shows the login screens
 * (UserLoginFragment) first; once login completes, the screen it was opened for replaces them:
 * edit profile, settings, or the user's profile after a plain login or sign-up.
 */
class MyAccountFragment : Fragment(), OnLoginCompletedListener, OnDrawerOptionEnabled {

    companion object {
        val TAG: String = MyAccountFragment::class.java.simpleName

        private const val SCREEN_TO_SHOW_EXTRA = "SCREEN_TO_SHOW_EXTRA"

        // Passed on to UserLoginFragment as its screenToShow: only SCREEN_SIGN_IN opens the
        // sign-up form there, the others open the login form.
        private const val SCREEN_LOGIN = 0
        private const val SCREEN_SIGN_IN = 1
        private const val SCREEN_EDIT_PROFILE = 2
        private const val SCREEN_MY_SETTINGS = 3

        fun newLoginInstance(): MyAccountFragment = newInstance(SCREEN_LOGIN)

        fun newSignInInstance(): MyAccountFragment = newInstance(SCREEN_SIGN_IN)

        fun newEditProfileInstance(): MyAccountFragment = newInstance(SCREEN_EDIT_PROFILE)

        fun newMySettingsInstance(): MyAccountFragment = newInstance(SCREEN_MY_SETTINGS)

        private fun newInstance(screenToShow: Int): MyAccountFragment {
            val fragment = MyAccountFragment()
            fragment.arguments = Bundle().apply { putInt(SCREEN_TO_SHOW_EXTRA, screenToShow) }
            return fragment
        }
    }

    private lateinit var menuController: MenuController

    private val screenToShow: Int
        get() = arguments?.getInt(SCREEN_TO_SHOW_EXTRA, SCREEN_LOGIN) ?: SCREEN_LOGIN

    override fun onAttach(context: Context) {
        super.onAttach(context)
        menuController = context.castActivity(MenuController::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(R.layout.fragment_my_account, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated, screenToShow $screenToShow")
        // After recreation the child fragment manager restores the screen that was shown.
        if (savedInstanceState != null) {
            return
        }
        if (menuController.accountManager.isAccountExist()) {
            showAccountScreen()
        } else {
            showChildFragment(UserLoginFragment.newInstance(screenToShow, this), UserLoginFragment.TAG)
        }
    }

    override fun onLoginCompleted() {
        Timber.d("onLoginCompleted")
        showAccountScreen()
        // no back stack change follows: the menu state is set for the new screen's toolbar here
        menuController.navigationController.updateMenuState()
    }

    /**
     * The screen shown inside decides; the login screens are a menu section.
     */
    override fun isDrawerEnabled(): Boolean =
            (childFragmentManager.findFragmentById(R.id.my_account_container) as? OnDrawerOptionEnabled)?.isDrawerEnabled() ?: true

    private fun showAccountScreen() {
        when (screenToShow) {
            SCREEN_EDIT_PROFILE -> showChildFragment(menuController.mainTemplate.createEditProfileFragment(), BaseEditProfileFragment.TAG)
            SCREEN_MY_SETTINGS -> showChildFragment(MySettingsFragment.newInstance(), MySettingsFragment.TAG)
            else -> showChildFragment(menuController.mainTemplate.createMyProfileFragment(), BaseMyProfileFragment.TAG)
        }
    }

    /**
     * Allowing state loss, since login may complete while the activity is stopped. Committed now,
     * so the screen's toolbar exists when the menu state is updated.
     */
    private fun showChildFragment(fragment: Fragment, tag: String) {
        childFragmentManager.beginTransaction()
                .replace(R.id.my_account_container, fragment, tag)
                .commitNowAllowingStateLoss()
    }
}
