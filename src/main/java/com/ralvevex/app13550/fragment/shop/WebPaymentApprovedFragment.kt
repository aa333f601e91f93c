/*
 * Shows the screen that confirms a web payment went through, with a thanks button in the brand
 * colour. newInstance stores in the arguments whether the payment came from the shop. Tapping
 * thanks reads that flag and hands completion to PaymentCompletionHelper, as a purchase when the
 * flag is true and as a booking otherwise. The hosting activity must be a MenuActivity, because
 * onCreate casts it to the menu controller that both styling and completion use. The drawer stays
 * disabled on this screen.
 */
package com.ralvevex.app13550.fragment.shop

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.menu.MenuActivity
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.activity.menu.PaymentCompletionHelper
import com.ralvevex.app13550.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13550.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app13550.util.stylefactory.filledRoundedButtonBg
import timber.log.Timber

class WebPaymentApprovedFragment : Fragment(), OnDrawerOptionEnabled {

    private lateinit var menuController: MenuController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast throws ClassCastException under any other host activity. menuController must be
        // set here, before onViewCreated and the click handler use it.
        menuController = activity as MenuActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_web_payment_approved, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        val toolbar: Toolbar = requireView().findViewById(R.id.toolbar)
        val statusBar: View = requireView().findViewById(R.id.statusBar)

        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)

        val thanksBtn: TextView = requireView().findViewById(R.id.thanksBtn)
        with(thanksBtn) {
            background = filledRoundedButtonBg(resources, menuController.brandColor)
            setOnClickListener { onThanksClicked() }
        }
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        // The toolbar title is set again on every resume rather than once in onViewCreated.
        val toolbar: Toolbar = requireView().findViewById(R.id.toolbar)
        toolbar.title = getString(R.string.PAYMENT)
    }

    private fun onThanksClicked() {
        Timber.d("onThanksClicked")
        // Null arguments give null and a missing key gives false, so both cases take the booking
        // path.
        if (arguments?.getBoolean(EXTRA_FROM_SHOP) == true) {
            PaymentCompletionHelper.onPurchaseCompleted(menuController)
        } else {
            PaymentCompletionHelper.onBookingCompleted(menuController)
        }
    }

    override fun isDrawerEnabled(): Boolean = false

    companion object {

        private const val EXTRA_FROM_SHOP = "EXTRA_FROM_SHOP"

        fun newInstance(fromShop: Boolean) = WebPaymentApprovedFragment().apply {
            val bundle = Bundle()
            bundle.putBoolean(EXTRA_FROM_SHOP, fromShop)
            arguments = bundle
        }

        val TAG: String = WebPaymentApprovedFragment::class.java.simpleName
    }
}
