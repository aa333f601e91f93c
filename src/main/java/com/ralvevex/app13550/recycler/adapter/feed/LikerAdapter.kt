/*
 * Lists the users who liked a feed, one LikerView row per LikeModel.
 */
package com.ralvevex.app13550.recycler.adapter.feed

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.model.feed.LikeModel
import com.ralvevex.app13550.recycler.holder.feed.LikerViewHolder
import com.ralvevex.app13550.view.LikerView

class LikerAdapter(private val menuController: MenuController) : RecyclerView.Adapter<LikerViewHolder>() {
    private val likes = arrayListOf<LikeModel>()

    /**
     * Replaces all rows rather than appending, refreshes the whole list and returns the backing
     * list.
     */
    fun add(likes: List<LikeModel>) = this.likes.apply {
        clear()
        addAll(likes)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): LikerViewHolder = LikerViewHolder(LikerView(viewGroup.context), menuController)

    override fun onBindViewHolder(viewHolder: LikerViewHolder, position: Int) {
        viewHolder.bind(likes[position])
    }

    override fun getItemCount(): Int = likes.size
}
