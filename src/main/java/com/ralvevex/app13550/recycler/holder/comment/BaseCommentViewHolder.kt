/*
 * Shared binding for comment rows: each bind finds the comment view and gives it the image
 * downloader and the menu controller before setting the comment data. Subclasses extend bind to
 * show edit and delete controls, using isMyComment and editingCommentId.
 */
package com.ralvevex.app13550.recycler.holder.comment

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.model.comment.commentmodel.CommentModel
import com.ralvevex.app13550.view.comment.BaseCommentView

abstract class BaseCommentViewHolder(private val root: View,
                                     protected val menuController: MenuController)
                                                        : RecyclerView.ViewHolder(root) {

    open fun bind(model: CommentModel, editingCommentId : Int?) {
        val view = root.findViewById<BaseCommentView>(R.id.commentView)
        view.setImageDownloader(menuController.imageDownloader)
        view.setMenuView(menuController)
        view.setData(model)
    }

    /**
     * Compares the owner's id with the logged-in user id. With a null owner the left side is null,
     * so the result is true only if loggedUserId is null too.
     */
    protected fun isMyComment(model: CommentModel): Boolean {
        return model.commentOwner?.id == menuController.loggedUserId
    }
}
