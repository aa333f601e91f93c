/*
 * Runs a web payment page inside a WebView and watches its redirects for a result. newInstance
 * puts the payment URL and the shop flag into the arguments. onViewCreated styles the toolbar,
 * colours a spinner and loads the URL. When a navigated URL contains the success marker, the
 * fragment pops itself off the back stack and opens the approved screen, passing the shop flag on.
 * The spinner is hidden once a page finishes loading, and the host must be a MenuActivity.
 */
package com.ralvevex.app13550.fragment.shop

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.menu.MenuActivity
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13550.util.extension.android.gone
import com.ralvevex.app13550.util.extension.android.hideKeyboard
import com.ralvevex.app13550.util.initEssentialStyleToolbarAndStatusBar
import com.github.rahatarmanahmed.cpv.CircularProgressView
import timber.log.Timber

class WebPaymentFragment : Fragment(), OnDrawerOptionEnabled {

    private lateinit var menuController: MenuController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        menuController = activity as MenuActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Timber.d("onCreateView")
        return inflater.inflate(R.layout.fragment_web_payment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        val toolbar: Toolbar = requireView().findViewById(R.id.toolbar)
        val statusBar: View = requireView().findViewById(R.id.statusBar)

        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)

        val progressBar: CircularProgressView = requireView().findViewById(R.id.progressBar)
        progressBar.color = menuController.brandColor

        val webView: WebView = requireView().findViewById(R.id.webView)
        webView.webViewClient = object : WebViewClient() {
            // Matching is by substring, so a marker can sit anywhere in the URL, including the
            // query.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                Timber.d("shouldOverrideUrlLoading, url <$url>")
                when {
                    url.contains(SUCCESS) -> {
                        Timber.d("shouldOverrideUrlLoading, success")
                        onPaymentSuccess()
                    }
                    url.contains(FAIL) || url.contains(CANCEL) -> {
                        Timber.d("shouldOverrideUrlLoading, fail or cancel")
                    }
                }
                // The default result, false, lets the WebView load the URL itself, even after a
                // success match.
                return super.shouldOverrideUrlLoading(view, url)
            }

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                // The lookup goes through the fragment's view, which is null once that view is
                // destroyed; the ?. chain then skips hiding the spinner.
                this@WebPaymentFragment.view?.findViewById<CircularProgressView>(R.id.progressBar)?.gone()
            }
        }
        val webSettings = webView.settings
        webSettings.javaScriptEnabled = true
        webView.loadUrl(arguments?.getString(URL_EXTRA))
    }

    private fun onPaymentSuccess() {
        Timber.d("onPaymentSuccess")
        // The payment page is popped before the approved screen opens, so this fragment is not
        // left beneath that screen on the back stack.
        this.fragmentManager!!.popBackStack()
        // A missing flag or missing arguments yield false, which the approved screen treats as a
        // booking.
        menuController.navigationController.goWebPaymentApproved(arguments?.getBoolean(EXTRA_FROM_SHOP)
                ?: false)
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        val toolbar: Toolbar = requireView().findViewById(R.id.toolbar)
        toolbar.title = getString(R.string.PAYMENT)
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        // Hides any open soft keyboard when the screen pauses.
        activity?.let { activity ->
            activity.hideKeyboard()
        }
    }

    override fun isDrawerEnabled(): Boolean = false

    companion object {

        private const val URL_EXTRA = "URL_EXTRA"
        // Markers in the redirect URL that tell the payment result
        private const val SUCCESS = "b61ed4f9-e4aa-4350-9c69-68316e4cc2b9/success"
        /**
         * FAIL and CANCEL share the prefix of SUCCESS and differ from it only in the last path
         * segment.
         */
        private const val FAIL = "b61ed4f9-e4aa-4350-9c69-68316e4cc2b9/fail"
        private const val CANCEL = "b61ed4f9-e4aa-4350-9c69-68316e4cc2b9/cancel"
        private const val EXTRA_FROM_SHOP = "EXTRA_FROM_SHOP"

        /**
         * The shop flag travels with the URL so that the approved screen can choose between
         * purchase and booking.
         */
        fun newInstance(url: String, fromShop: Boolean) = WebPaymentFragment().apply {
            val bundle = Bundle()
            bundle.putString(URL_EXTRA, url)
            bundle.putBoolean(EXTRA_FROM_SHOP, fromShop)
            arguments = bundle
        }

        val TAG: String = WebPaymentFragment::class.java.simpleName
    }
}
