/*
 * Violet comment row whose root view is itself the comment view, so the three-dots control is set
 * on containerView directly.
 */
package com.ralvevex.app13550.recycler.holder.comment

import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.model.comment.commentmodel.CommentModel
import com.ralvevex.app13550.view.comment.VioletCommentView

import kotlinx.android.extensions.LayoutContainer

class VioletCommentViewHolder(override val containerView: VioletCommentView,
                              menuController: MenuController) : BaseCommentViewHolder(containerView, menuController),
        LayoutContainer {

    override fun bind(model: CommentModel, editingCommentId : Int?) {
        super.bind(model, editingCommentId)
        // Same rule as the other variants: the dots appear only on own comments that are not being
        // edited.
        val allowEditOrDelete = editingCommentId == null || model.id != editingCommentId
        containerView.setThreeDotsVisible(allowEditOrDelete && isMyComment(model))
    }
}
