/*
 * Shows time periods in a row layout chosen by the caller and formats them through a formatter
 * held by the adapter. setTimeFormatter must run before any row binds, because onBindViewHolder
 * reads the lateinit formatter and would throw if it were still unset. setWorkingHours replaces
 * the list and redraws.
 */
package com.ralvevex.app13550.recycler.adapter.about

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13550.model.about.TimePeriod
import com.ralvevex.app13550.recycler.holder.about.WorkingHoursViewHolder
import com.ralvevex.app13550.util.extension.android.inflate

import org.joda.time.format.DateTimeFormatter

class WorkingHoursAdapter(private val itemLayoutId: Int): RecyclerView.Adapter<WorkingHoursViewHolder>() {

    private val workingHours = ArrayList<TimePeriod>()
    private lateinit var formatter: DateTimeFormatter

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WorkingHoursViewHolder {
        val view = parent.inflate(itemLayoutId)
        return WorkingHoursViewHolder(view)
    }

    override fun onBindViewHolder(holder: WorkingHoursViewHolder, position: Int) {
        // The formatter is pushed on every bind. setTimeFormatter does not notify, so a new
        // formatter reaches visible rows only when they are next bound.
        holder.setTimeFormat(formatter)
        holder.bind(workingHours[position])
    }

    override fun getItemCount() = workingHours.size

    fun setWorkingHours(workingHours: List<TimePeriod>) {
        this.workingHours.clear()
        this.workingHours.addAll(workingHours)
        notifyDataSetChanged()
    }

    fun setTimeFormatter(formatter: DateTimeFormatter) {
        this.formatter = formatter
    }

}
