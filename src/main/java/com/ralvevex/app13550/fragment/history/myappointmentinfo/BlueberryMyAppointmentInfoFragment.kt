/*
 * Blueberry-styled variant of the appointment-info screen. It overrides hooks of
 * BaseMyAppointmentInfoFragment to supply its layout, toolbar styling, divider drawable and price
 * texts.
 */
package com.ralvevex.app13550.fragment.history.myappointmentinfo

import android.view.View
import android.widget.TextView
import com.ralvevex.app13550.R
import com.ralvevex.app13550.model.history.appointment.appointmentmodel.AppointmentModel
import com.ralvevex.app13550.util.formatPrice
import com.ralvevex.app13550.util.extension.android.view
import com.ralvevex.app13550.util.initEssentialStyleToolbarAndStatusBar

class BlueberryMyAppointmentInfoFragment : BaseMyAppointmentInfoFragment() {
    private val statusBar: View by view(R.id.status_bar_margin)
    private val appointmentTotalInfo: TextView by view(R.id.appointment_total_info)

    override fun getLayoutId(): Int {
        return R.layout.fragment_my_appointment_info_blueberry
    }

    override fun initToolbar() {
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
    }

    override fun initContent(response: AppointmentModel) {
        // The base content setup runs first; this variant then adds a single combined line holding
        // the total duration and the formatted price.
        super.initContent(response)
        appointmentTotalInfo.text = getString(R.string.TOTAL_APPOINTMENT_INFO_BLUEBERRY,
                response.duration, formatPrice(response.currency, response.price))
    }

    /**
     * Reads appointment from the base class, so it is only valid once that appointment has been
     * set; the formatted deposit is wrapped in a labelled string.
     */
    override fun getDepositAmountText(): String {
        return getString(R.string.DEPOSIT_WITH_TEXT, formatPrice(appointment.currency, appointment.deposit))
    }

    /**
     * Like the deposit text, this uses the appointment's own currency and a labelled string
     * resource.
     */
    override fun getDiscountAmountText(): String {
        return getString(R.string.DISCOUNT_WITH_TEXT, formatPrice(appointment.currency, appointment.discount))
    }

    override fun getDrawableDividerId(): Int {
        return R.drawable.recycler_profile_line_divider_blueberry
    }

    companion object {

        /**
         * The id travels in the fragment arguments, which Android restores when it recreates the
         * fragment, rather than in a constructor parameter.
         */
        fun newInstance(appointmentId: Int): BlueberryMyAppointmentInfoFragment {
            val fragment = BlueberryMyAppointmentInfoFragment()
            fragment.arguments = getArgumentsBundle(appointmentId)
            return fragment
        }
    }
}
