/*
 * Signs a user in through a social provider, either by loading an external login page in the
 * WebView or, for the Google provider, by a native sign-in run through GooglePlusSignInDelegate.
 * On the web path, the WebView client watches for navigation to the redirect host, pulls both
 * tokens from the URL fragment, stores them and asks the presenter for the account. On the Google
 * path, the ID token goes to the presenter for exchange, and the result comes back through
 * onTokensReceived. Both paths end in onLoginSuccess, which logs the user in and notifies the
 * listener. onViewCreated must run before loadSocialLogin, since it creates the presenter and the
 * WebView client.
 */
package com.ralvevex.app13550.fragment.account.websociallogin

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient

import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.base.BaseContract
import com.ralvevex.app13550.activity.menu.LoggedUserSessionHelper
import com.ralvevex.app13550.base.fragment.BaseFragment
import com.ralvevex.app13550.base.fragment.BasePresenter
import com.ralvevex.app13550.fragment.account.OnLoginCompletedListener
import com.ralvevex.app13550.model.account.acountmodel.Account
import com.ralvevex.app13550.util.findParameterByKey
import com.ralvevex.app13550.util.extension.android.gone
import com.ralvevex.app13550.util.extension.android.hideKeyboard
import com.ralvevex.app13550.util.extension.android.inflate
import com.ralvevex.app13550.util.toast.showErrorToast
import com.ralvevex.app13550.util.toast.showToast
import com.ralvevex.app13550.util.toast.ToastType
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.common.api.ApiException
import kotlinx.android.synthetic.main.fragment_web_social_login.*

import timber.log.Timber

class WebSocialLoginFragment : BaseFragment(), WebSocialLoginContract.View {

    /**
     * Taken from the host activity in onAttach; the cast throws ClassCastException if the activity
     * does not implement BaseContract.
     */
    private lateinit var baseContract: BaseContract
    /**
     * Set only through newInstance, so a fragment created any other way, such as by the framework
     * on restore, leaves it unset; onLoginSuccess checks for that.
     */
    private lateinit var onLoginCompletedListener: OnLoginCompletedListener
    private lateinit var presenter: WebSocialLoginPresenter
    /**
     * Created only when loadSocialLogin takes the Google path; it is the receiver of this
     * fragment's activity results.
     */
    private lateinit var googlePlusSignInDelegate: GooglePlusSignInDelegate

    companion object {

        val TAG: String = WebSocialLoginFragment::class.java.simpleName
        /**
         * Main-looper handler, so loadSocialLogin can be called from any thread and still touch
         * the WebView on the UI thread.
         */
        private val UI_HANDLER = Handler(Looper.getMainLooper())

        private const val GOOGLE_PROVIDER = "Google"

        /**
         * A navigation to this exact host marks the end of the web login; it must stay the host of
         * REDIRECTED_URL, which socialLoginUrl sends as the redirect target.
         */
        private const val REDIRECTED_HOST = "vendor.example"
        private const val REDIRECTED_URL = "http://vendor.example/"

        fun newInstance(onLoginCompletedListener: OnLoginCompletedListener): WebSocialLoginFragment {
            val fragment = WebSocialLoginFragment()
            fragment.onLoginCompletedListener = onLoginCompletedListener
            return fragment
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Timber.d("onAttach")
        baseContract = context as BaseContract
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        container?.let {
            return it.inflate(R.layout.fragment_web_social_login)
        }
        return null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        presenter = WebSocialLoginPresenter(this, baseContract)

        progressBar.setColor(baseContract.brandColor)
        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                Timber.d("shouldOverrideUrlLoading, url <$url>")
                val uri = Uri.parse(url)
                // The host check is an exact, case-sensitive string comparison.
                if (uri.host.isNullOrEmpty().not()
                        && uri.host.equals(REDIRECTED_HOST)) {
                    Timber.d("shouldOverrideUrlLoading, on login completed")
                    // The redirect carries both tokens in the URL fragment
                    val accessToken = findParameterByKey(uri.fragment ?: "", "access_token")
                    val refreshToken = findParameterByKey(uri.fragment ?: "", "refresh_token")
                    // Both tokens must be non-empty; otherwise the redirect page just loads and no
                    // login happens.
                    if (!accessToken.isNullOrEmpty() && !refreshToken.isNullOrEmpty()) {
                        onTokensReceived(accessToken, refreshToken)
                    }
                }
                // The default WebViewClient returns false, so the WebView still loads every URL,
                // including the redirect, after the tokens are handled.
                return super.shouldOverrideUrlLoading(view, url)
            }

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                Timber.d("onPageFinished")
                // progressBar may be null once the view is destroyed, so a late page-finished
                // callback does nothing.
                progressBar?.gone()
            }
        }

        webView.settings.apply {
            javaScriptEnabled = true
        }
    }

    fun loadSocialLogin(loginProvider: String) {
        Timber.v("LoginProvider $loginProvider")
        UI_HANDLER.post {
            // An exact match with "Google" selects the native flow; any other value, including a
            // different case, is loaded as a web login URL.
            if (loginProvider != GOOGLE_PROVIDER) {
                webView.loadUrl(socialLoginUrl(loginProvider))
            } else {
                googlePlusSignInDelegate = GooglePlusSignInDelegate()
                googlePlusSignInDelegate.startSignInActivityForResult(this,
                        this::onGooglePlusSignInSuccess,
                        this::onGooglePlusSignInFailed)
                // The WebView is not used on this path, so the progress bar is hidden at once
                // instead of on page finish.
                progressBar.gone()
            }
        }
    }

    internal fun onGooglePlusSignInSuccess(account: GoogleSignInAccount) {
        Timber.v("onGooglePlusSignInSuccess ${account.idToken}")
        // Without an ID token, nothing happens and no error is shown.
        account.idToken?.let { token ->
            presenter.externalLogin(token, GOOGLE_PROVIDER)
        }
    }

    internal fun onGooglePlusSignInFailed(exception: ApiException) {
        Timber.v("onGooglePlusSignInFailed $exception")
        context!!.showToast("Error: $exception", ToastType.ERROR)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        googlePlusSignInDelegate.onActivityResult(requestCode, data)
    }

    private fun socialLoginUrl(provider: String): String {
        return "https://globalapi.vendor.example/account/externalLogin?provider=" +
                provider +
                "&redirectUrl=" + REDIRECTED_URL +
                "&appId=${baseContract.appId}"
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        activity?.hideKeyboard()
    }

    /**
     * Stores the pair first and only then asks the presenter for the account; it is reached from
     * both the web redirect and the Google token exchange.
     */
    override fun onTokensReceived(accessToken: String, refreshToken: String) {
        baseContract.accountManager.storeToken(accessToken, refreshToken)
        presenter.getAccount()
    }

    override fun getPresenter(): BasePresenter {
        return presenter
    }

    /**
     * Session login happens even when no listener was set; only the callback is skipped.
     */
    override fun onLoginSuccess(account: Account) {
        Timber.d("createGetAccountSubscriber, onSuccess")
        LoggedUserSessionHelper.logInUser(baseContract.accountManager, account)
        if (::onLoginCompletedListener.isInitialized) {
            onLoginCompletedListener.onLoginCompleted()
        }
    }

    override fun onLoginError(errorId: Int?, errorMsg: String?) {
        context!!.showErrorToast(errorId, errorMsg)
    }
}
