/*
 * Adds nothing to BaseBookingTimeViewHolder; binding and the selection overlay work unchanged.
 */
package com.ralvevex.app13550.recycler.holder.booking.time

import android.view.View

import com.ralvevex.app13550.model.settings.appstyle.TimeFormat

class SubstanceBookingTimeViewHolder(root: View, timeFormat: TimeFormat) : BaseBookingTimeViewHolder(root, timeFormat)
