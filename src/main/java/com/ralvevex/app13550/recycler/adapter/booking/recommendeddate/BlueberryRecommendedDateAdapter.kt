/*
 * Shows recommended dates in a RecyclerView and highlights at most one of them. The caller fills
 * the adapter with setRecommendedDates, and each row is inflated from the blueberry layout and
 * bound with a flag saying whether it is the selected row. A tap on a row only forwards the item
 * and its position to the listener. Selection changes only when the listener side calls
 * selectItem, which then rebinds the old and the new row.
 */
package com.ralvevex.app13550.recycler.adapter.booking.recommendeddate

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.model.booking.RecommendedDate
import com.ralvevex.app13550.recycler.holder.booking.recommendeddate.BlueberryRecommendedDateViewHolder

class BlueberryRecommendedDateAdapter(private val menuController: MenuController,
                                      private val onRecommendedDateItemClickListener: OnRecommendedDateItemClickListener) :
        RecyclerView.Adapter<BlueberryRecommendedDateViewHolder>() {

    /**
     * The adapter owns this list; setRecommendedDates copies the given elements in rather than
     * keeping the caller's list.
     */
    private val recommendedDates: MutableList<RecommendedDate> = mutableListOf()

    companion object {
        private const val NO_SELECTED_POSITION = -1
    }
    /**
     * Single index compared with each bound position, so no more than one row can get the selected
     * flag; -1 means none.
     */
    private var lastSelectedPosition = NO_SELECTED_POSITION

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BlueberryRecommendedDateViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_booking_recommended_date_blueberry, parent, false)
        return BlueberryRecommendedDateViewHolder(itemView, menuController)
    }

    override fun onBindViewHolder(holder: BlueberryRecommendedDateViewHolder, position: Int) {
        // With lastSelectedPosition at 2, only the holder bound at position 2 gets true and every
        // other row gets false.
        holder.bind(recommendedDates[position], lastSelectedPosition == position)
        // The item is read from the list when the tap happens, using the position captured when
        // the row was bound.
        holder.itemView.setOnClickListener { onRecommendedDateItemClickListener.onRecommendedDateItemClick(recommendedDates[position], position) }
    }

    override fun getItemCount() = recommendedDates.size

    fun setRecommendedDates(recommendedDates: List<RecommendedDate>) {
        this.recommendedDates.clear()
        this.recommendedDates.addAll(recommendedDates)
        notifyDataSetChanged()
    }

    /**
     * Moving from 1 to 4 rebinds rows 4 and 1; by then the index is 4, so row 1 binds with false
     * and loses its highlight.
     */
    fun selectItem(position: Int) {
        notifyItemChanged(position)
        notifyItemChanged(lastSelectedPosition)
        lastSelectedPosition = position
    }

    /**
     * Implemented by whoever owns the adapter; it decides whether a tapped date becomes selected.
     */
    interface OnRecommendedDateItemClickListener {
        fun onRecommendedDateItemClick(recommendedDate: RecommendedDate, position: Int)
    }
}
