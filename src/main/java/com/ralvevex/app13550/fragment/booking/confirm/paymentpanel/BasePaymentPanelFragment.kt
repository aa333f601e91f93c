/*
 * Shows a bottom sheet where the user chooses between paying the total price and paying only the
 * deposit, then reports that choice through a listener. Subclasses supply the layout and the
 * styling, and this class runs the flow. When the view is created, it reads both amounts from the
 * arguments into initViews, marks the total price as selected and wires the confirm button. Clicks
 * on the two options go to onTotalPriceClicked or onDepositClicked. These restyle both options,
 * show or hide the attention container and keep the private flag in step. The confirm click passes
 * that flag on as isFull.
 */
package com.ralvevex.app13550.fragment.booking.confirm.paymentpanel

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.annotation.LayoutRes
import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.util.extension.android.castActivity
import com.ralvevex.app13550.util.extension.android.gone
import com.ralvevex.app13550.util.extension.android.view
import com.ralvevex.app13550.util.extension.android.visible
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import timber.log.Timber

abstract class BasePaymentPanelFragment : BottomSheetDialogFragment() {

    companion object {
        val TAG: String = BasePaymentPanelFragment::class.java.simpleName
        const val EXTRA_TOTAL_PRICE = "EXTRA_TOTAL_PRICE"
        const val EXTRA_DEPOSIT = "EXTRA_DEPOSIT"
    }

    /**
     * Set in onAttach from the host activity, so every later callback can use it. Subclasses read
     * the currency and the brand colours from it.
     */
    protected lateinit var menuController: MenuController

    @LayoutRes
    abstract fun getLayoutRes(): Int
    abstract fun initViews(totalPrice: Double, deposit: Double)
    abstract fun selectTotalPrice()
    abstract fun selectDeposit()

    protected val btnConfirm: Button by view(R.id.btnConfirm)
    protected val containerAttention: LinearLayout by view(R.id.containerAttention)

    // true while the full price is selected, false when only the deposit is paid
    private var isFull = true

    /**
     * Must be set through setOnConfirmButtonClickListener before the view is created, or
     * onViewCreated dismisses the sheet.
     */
    private lateinit var onConfirmButtonClickListener: OnConfirmButtonClickListener

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Timber.d("onAttach")
        menuController = context.castActivity(MenuController::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(getLayoutRes(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (!::onConfirmButtonClickListener.isInitialized) {
            // Recreated by the system without its listener, so there is no one to report to.
            dismiss()
            return
        }
        arguments?.let {
            // A missing key reads as 0.0, which the subclasses treat as no deposit and hide that
            // option.
            initViews(it.getDouble(EXTRA_TOTAL_PRICE), it.getDouble(EXTRA_DEPOSIT))
        }
        // The total price starts out selected, which matches the flag's initial value of true.
        selectTotalPrice()
        // Enabled again here because a confirm click disables it.
        btnConfirm.isEnabled = true
        btnConfirm.setOnClickListener {
            Timber.d("onConfirmButtonClicked")
            // Disabled before notifying, so a second tap cannot report the choice twice.
            btnConfirm.isEnabled = false
            onConfirmButtonClickListener.onConfirmButtonClicked(isFull)
        }
    }

    /**
     * Restyles the options before updating the flag, and hides the attention note that a deposit
     * choice shows.
     */
    protected fun onTotalPriceClicked() {
        Timber.d("onTotalPriceClicked")
        selectTotalPrice()
        containerAttention.gone()
        isFull = true
    }

    protected fun onDepositClicked() {
        Timber.d("onDepositClicked")
        selectDeposit()
        containerAttention.visible()
        isFull = false
    }

    interface OnConfirmButtonClickListener {
        fun onConfirmButtonClicked(isFull: Boolean)
    }

    fun setOnConfirmButtonClickListener(onConfirmButtonClickListener: OnConfirmButtonClickListener) {
        this.onConfirmButtonClickListener = onConfirmButtonClickListener
    }
}
