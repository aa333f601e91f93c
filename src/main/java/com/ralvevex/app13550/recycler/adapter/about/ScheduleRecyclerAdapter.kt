/*
 * Lists daily schedules in a RecyclerView, taking the row layout from the menu controller's main
 * template and the time format from its app config storage. addAll swaps in a new list and redraws
 * every row.
 */
package com.ralvevex.app13550.recycler.adapter.about

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.model.about.DailySchedule
import com.ralvevex.app13550.recycler.holder.about.ItemScheduleRowViewHolder
import com.ralvevex.app13550.util.extension.android.inflate

class ScheduleRecyclerAdapter(private val menuController: MenuController) : RecyclerView.Adapter<ItemScheduleRowViewHolder>() {

    private val dailyScheduleList = ArrayList<DailySchedule>()

    /**
     * Clears before adding, so the adapter mirrors the given list exactly; an empty list leaves no
     * rows.
     */
    fun addAll(dailyScheduleList: List<DailySchedule>) {
        this.dailyScheduleList.clear()
        this.dailyScheduleList.addAll(dailyScheduleList)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemScheduleRowViewHolder {
        val view = parent.inflate(menuController.mainTemplate.getScheduleLayoutId())
        return ItemScheduleRowViewHolder(view)
    }

    override fun onBindViewHolder(holder: ItemScheduleRowViewHolder, position: Int) {
        // The formatter is read from the config storage on every bind, so a changed time format
        // shows as soon as rows are rebound.
        holder.bind(dailyScheduleList[position], menuController.appConfigStorage.timeFormat.formatter)
    }

    override fun getItemCount() = dailyScheduleList.size

}
