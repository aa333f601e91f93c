/*
 * Shows a list of text options for the birth step of profile editing and lets the user mark one as
 * selected. setItems replaces the options and redraws every row. A tap marks the tapped row,
 * redraws it and the previously selected row, and then reports the tapped position to the
 * constructor's listener.
 */
package com.ralvevex.app13550.recycler.adapter.profileedit

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13550.R
import com.ralvevex.app13550.recycler.holder.profileedit.SubstanceProfileEditBirthViewHolder
import com.ralvevex.app13550.util.extension.android.inflate

class SubstanceProfileEditBirthAdapter(private val onProfileEditBirthClickListener: (Int) -> Unit) : RecyclerView.Adapter<SubstanceProfileEditBirthViewHolder>() {

    /**
     * Index of the row drawn as selected. It starts at NO_SELECTED_POSITION until the first tap.
     */
    private var lastSelectedPosition = NO_SELECTED_POSITION

    private val items = mutableListOf<CharSequence>()

    companion object {
        private const val NO_SELECTED_POSITION = -1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubstanceProfileEditBirthViewHolder {
        return SubstanceProfileEditBirthViewHolder(parent.inflate(R.layout.item_profile_edit_birth_substance))
    }

    override fun onBindViewHolder(holder: SubstanceProfileEditBirthViewHolder, position: Int) {
        // The second argument is true only for the row whose position equals lastSelectedPosition.
        holder.bind(items[position], lastSelectedPosition == position)
        holder.itemView.setOnClickListener {
            selectItem(position)
            onProfileEditBirthClickListener(position)
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    fun setItems(items: List<CharSequence>) {
        with(this.items) {
            clear()
            addAll(items)
        }
        notifyDataSetChanged()
    }

    private fun selectItem(position: Int) {
        // Both the new row and the old one are redrawn, so the old row loses its highlight. The
        // new index is stored afterwards.
        notifyItemChanged(position)
        notifyItemChanged(lastSelectedPosition)
        lastSelectedPosition = position
    }
}
