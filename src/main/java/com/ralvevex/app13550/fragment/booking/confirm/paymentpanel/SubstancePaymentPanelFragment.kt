/*
 * Substance style of the payment panel. Each option is a clickable container holding a label and a
 * value text, and the menu's brand gradient takes the place of a single colour. newInstance packs
 * the two amounts into the arguments that the base class reads. initViews fills only the value
 * texts with formatted prices, hides the deposit container when the deposit is 0.0 and sends
 * container clicks to the base handlers. selectTotalPrice and selectDeposit give the chosen
 * container a filled gradient with white texts, and the other a stroked gradient with dark
 * blue-grey texts.
 */
package com.ralvevex.app13550.fragment.booking.confirm.paymentpanel

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.ralvevex.app13550.R
import com.ralvevex.app13550.util.extension.android.visibleIf
import com.ralvevex.app13550.util.formatPrice
import com.ralvevex.app13550.util.stylefactory.substanceButtonBg
import com.ralvevex.app13550.util.stylefactory.substanceButtonStrokeBg

class SubstancePaymentPanelFragment : BasePaymentPanelFragment() {

    companion object {
        /**
         * Both amounts are stored as Doubles under the base class keys, which onViewCreated passes
         * to initViews.
         */
        fun newInstance(totalPrice: Double, deposit: Double): SubstancePaymentPanelFragment {
            val fragment = SubstancePaymentPanelFragment()
            val bundle = Bundle().apply {
                putDouble(EXTRA_TOTAL_PRICE, totalPrice)
                putDouble(EXTRA_DEPOSIT, deposit)
            }
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The confirm button gets the filled gradient after super has run, so the view exists by
        // then.
        btnConfirm.background = substanceButtonBg(resources, menuController.brandGradient)
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_booking_payment_panel_substance
    }

    override fun initViews(totalPrice: Double, deposit: Double) {
        // Only the value text is set here; the label is touched elsewhere only for its colour.
        requireView().findViewById<TextView>(R.id.tvTotalPriceValue).text = formatPrice(menuController.currency, totalPrice)

        // The whole container is hidden, but the deposit value is still formatted, so a deposit of
        // 0.0 gives a formatted zero that stays out of sight.
        requireView().findViewById<ConstraintLayout>(R.id.containerDeposit).visibleIf(deposit != 0.0)
        requireView().findViewById<TextView>(R.id.tvDepositValue).text = formatPrice(menuController.currency, deposit)

        // Clicks go to the containers rather than the texts, so a tap anywhere inside an option
        // selects it.
        requireView().findViewById<ConstraintLayout>(R.id.containerTotalPrice).setOnClickListener {
            onTotalPriceClicked()
        }

        requireView().findViewById<ConstraintLayout>(R.id.containerDeposit).setOnClickListener {
            onDepositClicked()
        }
    }

    override fun selectTotalPrice() {
        // Read once and used for both backgrounds, so the filled and stroked variants share the
        // same gradient.
        val brandGradient = menuController.brandGradient
        requireView().findViewById<ConstraintLayout>(R.id.containerTotalPrice)
            .background = substanceButtonBg(resources, brandGradient)
        requireView().findViewById<TextView>(R.id.tvTotalPriceLabel).setTextColor(Color.WHITE)
        requireView().findViewById<TextView>(R.id.tvTotalPriceValue).setTextColor(Color.WHITE)

        // The container that is not chosen switches to the stroked background, and both of its
        // texts turn dark blue-grey.
        requireView().findViewById<ConstraintLayout>(R.id.containerDeposit)
            .background = substanceButtonStrokeBg(resources, brandGradient)
        requireView().findViewById<TextView>(R.id.tvDepositLabel)
            .setTextColor(ContextCompat.getColor(requireContext(), R.color.text_dark_blue_grey))
        requireView().findViewById<TextView>(R.id.tvDepositValue)
            .setTextColor(ContextCompat.getColor(requireContext(), R.color.text_dark_blue_grey))
    }

    override fun selectDeposit() {
        val brandGradient = menuController.brandGradient
        // Same steps as selectTotalPrice with the containers swapped. The two methods must stay in
        // step so that switching always leaves exactly one option filled.
        requireView().findViewById<ConstraintLayout>(R.id.containerDeposit)
            .background = substanceButtonBg(resources, brandGradient)
        requireView().findViewById<TextView>(R.id.tvDepositLabel).setTextColor(Color.WHITE)
        requireView().findViewById<TextView>(R.id.tvDepositValue).setTextColor(Color.WHITE)

        requireView().findViewById<ConstraintLayout>(R.id.containerTotalPrice)
            .background = substanceButtonStrokeBg(resources, brandGradient)
        requireView().findViewById<TextView>(R.id.tvTotalPriceLabel)
            .setTextColor(ContextCompat.getColor(requireContext(), R.color.text_dark_blue_grey))
        requireView().findViewById<TextView>(R.id.tvTotalPriceValue)
            .setTextColor(ContextCompat.getColor(requireContext(), R.color.text_dark_blue_grey))
    }

}
