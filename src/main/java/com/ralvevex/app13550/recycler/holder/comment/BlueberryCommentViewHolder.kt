/*
 * Blueberry comment row where edit and delete are reached by swiping. After the base binding it
 * resets the swipe layout and allows swiping only on the user's own comment when that comment is
 * not being edited. It wires the two side buttons to post edit and delete events on the default
 * EventBus, whose subscribers act on them.
 */
package com.ralvevex.app13550.recycler.holder.comment

import android.view.View
import android.widget.ImageView

import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.model.comment.commentmodel.CommentModel
import com.ralvevex.app13550.model.eventbus.feed.CommentDeleteEvent
import com.ralvevex.app13550.model.eventbus.feed.CommentEditEvent

import org.greenrobot.eventbus.EventBus

import kotlinx.android.extensions.LayoutContainer

import ru.rambler.libs.swipe_layout.SwipeLayout

class BlueberryCommentViewHolder(override val containerView: View,
                                 menuController: MenuController)
                                                : BaseCommentViewHolder(containerView, menuController),
                                                        LayoutContainer {

    override fun bind(model: CommentModel, editingCommentId : Int?) {
        super.bind(model, editingCommentId)
        // The layout is reset before swipeability is decided, so a recycled row starts from the
        // reset state and not from its previous comment's state.
        containerView.findViewById<SwipeLayout>(R.id.swipeLayout).reset()
        // True when nothing is being edited or another comment is. For example, editingCommentId 5
        // gives false for comment 5 and true for comment 7.
        val allowEditOrDelete = editingCommentId == null || model.id != editingCommentId
        manageLayoutSwipeability(allowEditOrDelete && isMyComment(model))
        containerView.findViewById<ImageView>(R.id.leftButton).setOnClickListener {
            EventBus.getDefault().post(CommentEditEvent(model))
        }
        containerView.findViewById<ImageView>(R.id.rightButton).setOnClickListener {
            EventBus.getDefault().post(CommentDeleteEvent(model))
        }
    }

    private fun manageLayoutSwipeability(swipeable: Boolean) {
        containerView.findViewById<SwipeLayout>(R.id.swipeLayout).setRightSwipeEnabled(swipeable)
        containerView.findViewById<SwipeLayout>(R.id.swipeLayout).setLeftSwipeEnabled(swipeable)
    }
}
