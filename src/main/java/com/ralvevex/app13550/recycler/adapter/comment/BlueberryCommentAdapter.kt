/*
 * Creates comment view holders by inflating the blueberry item layout; the list, binding and
 * change notifications all come from BaseCommentAdapter.
 */
package com.ralvevex.app13550.recycler.adapter.comment

import android.view.LayoutInflater
import android.view.ViewGroup

import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.recycler.holder.comment.BlueberryCommentViewHolder

class BlueberryCommentAdapter(menuController: MenuController) : BaseCommentAdapter(menuController) {
    
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BlueberryCommentViewHolder {
        // Passing false leaves attaching the row to RecyclerView; the parent is used only to
        // resolve layout params.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_comment_blueberry,
                parent, false)
        return BlueberryCommentViewHolder(view, menuController)
    }
}
