/*
 * Styles an appointment's decline control by its status, in two variants that differ in colors and
 * background. Both public methods switch on the status and hand a background, click listener, text
 * color and label to initButton. Only a booked appointment gets a background and a click listener.
 * Canceled and completed ones get no background, no listener and a status label instead. Any other
 * status leaves the view exactly as it was.
 */
package com.ralvevex.app13550.recycler.util;

import android.view.View;
import android.widget.TextView;

import com.ralvevex.app13550.R;
import com.ralvevex.app13550.model.history.appointment.appointmentmodel.AppointmentModel;

public class AppointmentDeclineHelper {

    /**
     * setBackgroundResource with 0 removes the background, which gives the label-only look of the
     * canceled and completed states.
     */
    private final static int NO_DRAWABLE_RES = 0;

    public static void initDeclineButtonBlueberry(final TextView declineAppointmentBtn,
                                                  AppointmentModel appointmentModel,
                                                  View.OnClickListener onClickListener) {
        // Each handled case sets all four properties, so a recycled view that showed a booked
        // appointment loses its listener and background when it is rebound to a canceled or
        // completed one.
        switch (appointmentModel.getStatus()) {
            case BOOKED:
                initButton(declineAppointmentBtn,
                        R.drawable.grey_button,
                        onClickListener,
                        R.color.appointment_status_booked_blueberry,
                        R.string.DECLINE);
                break;
            case CANCELED:
                initButton(declineAppointmentBtn,
                        NO_DRAWABLE_RES,
                        null,
                        R.color.appointment_status_canceled_blueberry,
                        R.string.CANCELED);
                break;
            case COMPLETED:
                initButton(declineAppointmentBtn,
                        NO_DRAWABLE_RES,
                        null,
                        R.color.appointment_status_completed_blueberry,
                        R.string.COMPLETED);
                break;
            default:
                break;
        }
    }

    private static void initButton(TextView button, int drawableRes, View.OnClickListener listener,
                                   int color, int textRes) {
        // Passing a null listener clears any earlier listener. The single-argument getColor
        // resolves the color without a theme.
        button.setBackgroundResource(drawableRes);
        button.setOnClickListener(listener);
        button.setTextColor(button.getResources()
                .getColor(color));
        button.setText(textRes);
    }

    public static void initDeclineButtonSubstance(TextView declineAppointmentRedBtn,
                                                  AppointmentModel appointmentModel,
                                                  View.OnClickListener onClickListener) {
        switch (appointmentModel.getStatus()) {
            case BOOKED:
                initButton(declineAppointmentRedBtn,
                        R.drawable.round_decline_button_substance,
                        onClickListener,
                        R.color.appointment_status_booked_substance,
                        R.string.DECLINE);
                break;
            case CANCELED:
                initButton(declineAppointmentRedBtn,
                        NO_DRAWABLE_RES,
                        null,
                        R.color.appointment_status_canceled_substance,
                        R.string.CANCELED);
                // Only this variant zeroes the padding for the label-only states; the booked case
                // leaves padding untouched.
                declineAppointmentRedBtn.setPadding(0, 0, 0, 0);
                break;
            case COMPLETED:
                initButton(declineAppointmentRedBtn,
                        NO_DRAWABLE_RES,
                        null,
                        R.color.appointment_status_completed_substance,
                        R.string.COMPLETED);
                declineAppointmentRedBtn.setPadding(0, 0, 0, 0);
                break;
            default:
                break;
        }
    }
}
