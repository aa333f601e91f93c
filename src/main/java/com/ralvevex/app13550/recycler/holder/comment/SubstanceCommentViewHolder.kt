/*
 * Substance comment row that shows the three-dots control only on the user's own comments and
 * hides it on the comment currently being edited.
 */
package com.ralvevex.app13550.recycler.holder.comment

import android.view.View

import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.model.comment.commentmodel.CommentModel
import com.ralvevex.app13550.view.comment.SubstanceCommentView

import kotlinx.android.extensions.LayoutContainer

class SubstanceCommentViewHolder(override val containerView: View,
                                 menuController: MenuController)
                                                : BaseCommentViewHolder(containerView, menuController),
                                                        LayoutContainer {

    override fun bind(model: CommentModel, editingCommentId : Int?) {
        super.bind(model, editingCommentId)
        // With editingCommentId null every own comment shows the dots. With 12, comment 12 hides
        // them even when it is the user's own.
        val allowEditOrDelete = editingCommentId == null || model.id != editingCommentId
        containerView.findViewById<SubstanceCommentView>(R.id.commentView).setThreeDotsVisible(allowEditOrDelete && isMyComment(model))
    }
}
