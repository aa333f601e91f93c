/*
 * Hosts the sign-in, sign-up, forgot-password and web social-login screens as child fragments that
 * share one container, and switches among them. onCreate asks the host activity's MenuController
 * templates for the four children, passing the login listener to three of them. onViewCreated then
 * picks the first screen from the argument set in newInstance. Each go method runs one child
 * transaction that shows or first adds the chosen screen and hides whichever of the other three
 * are already added, so all four children must have been built in onCreate before any go call.
 */
package com.ralvevex.app13550.fragment.account

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.fragment.account.forgotpassword.BaseForgotPasswordFragment
import com.ralvevex.app13550.fragment.account.login.BaseSignInFragment
import com.ralvevex.app13550.fragment.account.signup.BaseSignUpFragment
import com.ralvevex.app13550.fragment.account.websociallogin.WebSocialLoginFragment
import com.ralvevex.app13550.util.extension.android.castActivity
import com.ralvevex.app13550.util.extension.android.hideKeyboard

import timber.log.Timber

class UserLoginFragment : Fragment(), LoginNavigationController {
    /**
     * Set by newInstance, or taken from the parent fragment in onAttach when still null; without
     * it the three listener-based child screens are not built.
     */
    private var mOnLoginCompletedListener: OnLoginCompletedListener? = null
    private var mMenuController: MenuController? = null
    private var mBaseSignInFragment: BaseSignInFragment? = null
    private var mBaseSignUpFragment: BaseSignUpFragment? = null
    private var mBaseForgotPasswordFragment: BaseForgotPasswordFragment? = null
    private var mWebSocialLoginFragment: WebSocialLoginFragment? = null

    companion object {
        private const val SCREEN_TO_SHOW_EXTRA = "SCREEN_TO_SHOW_EXTRA"

        val TAG: String = UserLoginFragment::class.java.simpleName

        /**
         * The screen index goes into the arguments, so it is read again after the system recreates
         * the fragment; the listener lives only in a field, which onAttach fills in again.
         */
        fun newInstance(screenToShow: Int, onLoginCompletedListener: OnLoginCompletedListener): UserLoginFragment {
            val fragment = UserLoginFragment()
            fragment.mOnLoginCompletedListener = onLoginCompletedListener
            val arguments = Bundle()
            arguments.putInt(SCREEN_TO_SHOW_EXTRA, screenToShow)
            fragment.arguments = arguments
            return fragment
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The MenuController resolved from the host activity supplies every child screen through
        // its loginTemplate and mainTemplate in onCreate.
        mMenuController = context.castActivity(MenuController::class.java)
        // A fragment that the system recreates has no listener field; the parent screen that
        // created it through newInstance is the listener.
        if (mOnLoginCompletedListener == null) mOnLoginCompletedListener = parentFragment as? OnLoginCompletedListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Timber.d("onCreate")
        // The child screens that the system restored have lost their listener; the ones built
        // below take their place.
        if (savedInstanceState != null) {
            // All restored children are removed in a single transaction; transactions on the same
            // manager run in order, so this removal runs before the add made by the first go call.
            childFragmentManager.beginTransaction().apply { childFragmentManager.fragments.forEach { remove(it) } }.commit()
        }

        // The three listener-based screens are built only when a listener exists; the
        // forgot-password screen takes none and is built either way.
        mOnLoginCompletedListener?.let {
            mBaseSignInFragment = mMenuController?.loginTemplate?.getSignInFragment(it)
            mBaseSignUpFragment = mMenuController?.mainTemplate?.getSignUpFragment(it)
            mWebSocialLoginFragment = mMenuController?.mainTemplate?.getWebSocialLoginFragment(it)
        }
        mBaseForgotPasswordFragment = mMenuController?.mainTemplate?.getForgotPasswordFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(R.layout.fragment_user_login, container, false)

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)

        Timber.d("onViewCreated")

        // Missing arguments give null, which falls to else. For example, 1 opens the sign-up
        // screen through goSignIn, while 0, 2, 3 and any other value open sign-in through goLogin.
        val screenToShow = arguments?.getInt(SCREEN_TO_SHOW_EXTRA, 0)
        when (screenToShow) {
            0 -> { goLogin() }
            1 -> { goSignIn() }
            2 -> { goLogin() }
            3 -> { goLogin() }
            else -> { goLogin() }
        }
    }

    override fun goLogin() {
        Timber.d("goLogin")

        activity?.hideKeyboard()
        // Only goLogin and goSignIn set a title; goForgetPassword and goSocialLogin leave whatever
        // title was set last.
        activity!!.setTitle(R.string.SIGN_IN)

        // The first call adds the sign-in child under its TAG and later calls only show it.
        // Siblings that were never added are left alone, so only the chosen screen enters the
        // container.
        childFragmentManager.beginTransaction().apply {
            mBaseSignInFragment!!.let {
                if (it.isAdded) {
                    show(it)
                } else {
                    add(R.id.login_fragment, it, BaseSignInFragment.TAG)
                }
            }
            mBaseSignUpFragment!!.let {
                if (it.isAdded) {
                    hide(it)
                }
            }
            mBaseForgotPasswordFragment!!.let {
                if (it.isAdded) {
                    hide(it)
                }
            }
            mWebSocialLoginFragment!!.let {
                if (it.isAdded) {
                    hide(it)
                }
            }
        }.commit()
    }

    override fun goSignIn() {
        Timber.d("goSignIn")

        activity?.hideKeyboard()
        activity!!.setTitle(R.string.SIGN_UP)

        // Same steps as goLogin, but the sign-up child is the one shown or added under its TAG.
        childFragmentManager.beginTransaction().apply {
            mBaseSignInFragment!!.let {
                if (it.isAdded) {
                    hide(it)
                }
            }
            mBaseSignUpFragment!!.let {
                if (it.isAdded) {
                    show(it)
                } else {
                    add(R.id.login_fragment, it, BaseSignUpFragment.TAG)
                }
            }
            mBaseForgotPasswordFragment!!.let {
                if (it.isAdded) {
                    hide(it)
                }
            }
            mWebSocialLoginFragment!!.let {
                if (it.isAdded) {
                    hide(it)
                }
            }
        }.commit()
    }

    override fun goForgetPassword() {
        Timber.d("goForgetPassword")

        activity?.hideKeyboard()

        // Shows the forgot-password child, or adds it under its TAG on first use, and hides the
        // other three if they are present.
        childFragmentManager.beginTransaction().apply {
            mBaseSignInFragment!!.let {
                if (it.isAdded) {
                    hide(it)
                }
            }
            mBaseSignUpFragment!!.let {
                if (it.isAdded) {
                    hide(it)
                }
            }
            mBaseForgotPasswordFragment!!.let {
                if (it.isAdded) {
                    show(it)
                } else {
                    add(R.id.login_fragment, it, BaseForgotPasswordFragment.TAG)
                }
            }
            mWebSocialLoginFragment!!.let {
                if (it.isAdded) {
                    hide(it)
                }
            }
        }.commit()
    }

    override fun goSocialLogin(loginProvider: String) {
        Timber.d("goSocialLogin")

        activity?.hideKeyboard()
        // The social-login child is shown or added last in this transaction, after the other three
        // are hidden.
        childFragmentManager.beginTransaction().apply {
            mBaseSignInFragment!!.let {
                if (it.isAdded) {
                    hide(it)
                }
            }
            mBaseSignUpFragment!!.let {
                if (it.isAdded) {
                    hide(it)
                }
            }
            mBaseForgotPasswordFragment!!.let {
                if (it.isAdded) {
                    hide(it)
                }
            }
            mWebSocialLoginFragment!!.let {
                if (it.isAdded) {
                    show(it)
                } else {
                    add(R.id.login_fragment, it, WebSocialLoginFragment.TAG)
                }
            }
        }.commit()

        // commit only schedules the transaction, so on the first call loadSocialLogin reaches the
        // fragment before it has been added to the container; the provider string is passed
        // through as given.
        mWebSocialLoginFragment!!.loadSocialLogin(loginProvider)
    }
}
