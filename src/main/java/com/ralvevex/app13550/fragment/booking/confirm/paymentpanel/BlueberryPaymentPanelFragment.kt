/*
 * Blueberry style of the payment panel, built from plain buttons coloured with the menu's single
 * brand colour. newInstance is the way to create it, because the base class reads both amounts
 * from the arguments it packs. initViews labels each button with its text and formatted price. The
 * two select methods swap styles so that the chosen button is filled with white text and the other
 * gets a bordered background with dark blue-grey text.
 */
package com.ralvevex.app13550.fragment.booking.confirm.paymentpanel

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.core.content.ContextCompat
import com.ralvevex.app13550.R
import com.ralvevex.app13550.util.colorizeButtons
import com.ralvevex.app13550.util.extension.android.visibleIf
import com.ralvevex.app13550.util.formatPrice
import com.ralvevex.app13550.util.stylefactory.blueberryBorderedButtonBg

class BlueberryPaymentPanelFragment : BasePaymentPanelFragment() {

    companion object {
        /**
         * For example, newInstance(120.0, 0.0) gives a panel whose deposit button is hidden, so
         * only the total price can be chosen.
         */
        fun newInstance(totalPrice: Double, deposit: Double): BlueberryPaymentPanelFragment {
            val fragment = BlueberryPaymentPanelFragment()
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
        // Called after super, so the view and menuController are already in place when the confirm
        // button is coloured.
        colorizeButtons(menuController.brandColor, btnConfirm)
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_booking_payment_panel_blueberry
    }

    override fun initViews(totalPrice: Double, deposit: Double) {
        with(requireView().findViewById<Button>(R.id.btnTotalPrice)) {
            // Each button shows its label and the formatted amount together, joined by a space.
            text = "${getString(R.string.BOOKING_TOTAL_PRICE)} ${formatPrice(menuController.currency, totalPrice)}"
            setOnClickListener {
                onTotalPriceClicked()
            }
        }

        with(requireView().findViewById<Button>(R.id.btnDeposit)) {
            // Hidden only when the deposit is exactly 0.0. Its text and click listener are still
            // set either way.
            visibleIf(deposit != 0.0)
            text = "${getString(R.string.BOOKING_DEPOSIT)} ${formatPrice(menuController.currency, deposit)}"
            setOnClickListener {
                onDepositClicked()
            }
        }
    }

    override fun selectTotalPrice() {
        val brandColor = menuController.brandColor
        requireView().findViewById<Button>(R.id.btnTotalPrice).let { totalPrice ->
            colorizeButtons(brandColor, totalPrice)
            totalPrice.setTextColor(Color.WHITE)
        }
        // The option that is not chosen gets the bordered background and dark text, so only the
        // chosen button looks filled.
        requireView().findViewById<Button>(R.id.btnDeposit).let { deposit ->
            deposit.background = blueberryBorderedButtonBg(
                deposit.resources,
                brandColor
            )
            deposit.setTextColor(ContextCompat.getColor(deposit.context, R.color.text_dark_blue_grey))
        }
    }

    override fun selectDeposit() {
        val brandColor = menuController.brandColor
        requireView().findViewById<Button>(R.id.btnDeposit).let { deposit ->
            colorizeButtons(brandColor, deposit)
            deposit.setTextColor(Color.WHITE)
        }
        // Same steps as selectTotalPrice with the roles of the two buttons swapped.
        requireView().findViewById<Button>(R.id.btnTotalPrice).let { price ->
            price.background = blueberryBorderedButtonBg(
                price.resources,
                brandColor
            )
            price.setTextColor(ContextCompat.getColor(price.context, R.color.text_dark_blue_grey))
        }
    }

}
