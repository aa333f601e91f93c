/*
 * Shows a chat date separator: bind turns the item's Date into a Joda LocalDateTime and writes it,
 * formatted by getDefaultDateWithDefaultLocale, into the chat_date view.
 */
package com.ralvevex.app13550.recycler.holder.chat.message

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13550.R
import com.ralvevex.app13550.model.chat.DateItem
import com.ralvevex.app13550.util.getDefaultDateWithDefaultLocale

import org.joda.time.LocalDateTime

class DateViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val chatDate: TextView

    init {
        chatDate = itemView.findViewById(R.id.chat_date)
    }

    fun bind(dateItem: DateItem) {
        // fromDateFields reads the Date's fields in the JVM default time zone, so the day shown
        // follows the device's zone.
        val time = LocalDateTime.fromDateFields(dateItem.date)
        chatDate.text = getDefaultDateWithDefaultLocale(time)
    }
}
