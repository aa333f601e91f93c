/*
 * Substance-styled variant of the appointment-info screen. Unlike the Blueberry one, it shows
 * total duration and price in separate views. It also returns deposit and discount as bare
 * formatted prices with no label text.
 */
package com.ralvevex.app13550.fragment.history.myappointmentinfo

import android.widget.TextView
import com.ralvevex.app13550.R
import com.ralvevex.app13550.model.history.appointment.appointmentmodel.AppointmentModel
import com.ralvevex.app13550.util.formatPrice
import com.ralvevex.app13550.util.extension.android.view
import com.ralvevex.app13550.util.initSubstanceToolbar
import com.ralvevex.app13550.view.substance.SubstanceToolbarLayout

class SubstanceMyAppointmentInfoFragment : BaseMyAppointmentInfoFragment() {
    private val substanceToolbar: SubstanceToolbarLayout by view(R.id.substance_toolbar)
    private val appointmentTotalDuration: TextView by view(R.id.appointment_total_duration)
    private val appointmentTotalPrice: TextView by view(R.id.appointment_total_price)

    override fun getLayoutId(): Int {
        return R.layout.fragment_my_appointment_info_substance
    }

    override fun initToolbar() {
        // Both the custom substance toolbar and the inherited toolbar are handed to the helper.
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
    }

    override fun initContent(response: AppointmentModel) {
        // Base setup runs first. Then the duration is filled into a string resource, and the price
        // is formatted with the appointment's currency.
        super.initContent(response)
        appointmentTotalDuration.text = getString(R.string.TOTAL_APPOINTMENT_DURATION, response.duration)
        appointmentTotalPrice.text = formatPrice(response.currency, response.price)
    }

    /**
     * Depends on appointment from the base class already being set; the label, if any, must come
     * from the layout.
     */
    override fun getDepositAmountText(): String {
        return formatPrice(appointment.currency, appointment.deposit)
    }

    override fun getDiscountAmountText(): String {
        return formatPrice(appointment.currency, appointment.discount)
    }

    override fun getDrawableDividerId(): Int {
        return R.drawable.recycler_profile_line_divider_substance
    }

    companion object {

        /**
         * Same factory pattern as the other variant: the id is stored in arguments through
         * getArgumentsBundle.
         */
        fun newInstance(appointmentId: Int): SubstanceMyAppointmentInfoFragment {
            val fragment = SubstanceMyAppointmentInfoFragment()
            fragment.arguments = getArgumentsBundle(appointmentId)
            return fragment
        }
    }
}
