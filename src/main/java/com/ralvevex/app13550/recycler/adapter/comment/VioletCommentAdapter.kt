/*
 * Builds each comment row in code as a VioletCommentView instead of inflating a layout, then wraps
 * it in a holder with the shared MenuController; everything else comes from BaseCommentAdapter.
 */
package com.ralvevex.app13550.recycler.adapter.comment

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.recycler.holder.comment.BaseCommentViewHolder
import com.ralvevex.app13550.recycler.holder.comment.VioletCommentViewHolder
import com.ralvevex.app13550.view.comment.VioletCommentView

class VioletCommentAdapter(menuController: MenuController) : BaseCommentAdapter(menuController) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseCommentViewHolder {
        val commentView = VioletCommentView(parent.context)
        // The view is not inflated, so it is given here the id that a layout would otherwise
        // assign.
        commentView.id = R.id.commentView
        // Full width and wrap-content height, set as RecyclerView.LayoutParams because the view
        // becomes a direct child of the list.
        commentView.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT)
        return VioletCommentViewHolder(commentView, menuController)
    }
}
