/*
 * Comment row that adds a three-dots button whose popup offers Edit and Delete. Each choice posts
 * an event carrying the comment model to the default EventBus, where subscribers elsewhere act on
 * it. Whether the button is shown is set separately through setThreeDotsVisible.
 */
package com.ralvevex.app13550.view.comment

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.ralvevex.app13550.R
import com.ralvevex.app13550.model.comment.commentmodel.CommentModel
import com.ralvevex.app13550.model.eventbus.feed.CommentDeleteEvent
import com.ralvevex.app13550.model.eventbus.feed.CommentEditEvent
import com.ralvevex.app13550.util.extension.android.view
import com.ralvevex.app13550.util.extension.android.visibleIf
import android.widget.PopupMenu
import org.greenrobot.eventbus.EventBus

class SubstanceCommentView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : BaseCommentView(R.layout.comment_layout_substance, context, attrs, defStyleAttr) {

    private val threeDotsMenuView: View by view(R.id.menu_button)

    override fun setData(model: CommentModel) {
        super.setData(model)
        // The listener is replaced on each setData, so the popup always posts events for the model
        // bound most recently. A fresh popup is built on every tap.
        threeDotsMenuView.setOnClickListener { view ->
            val popup = PopupMenu(view.context, view)
            popup.menu.add(R.string.EDIT).setOnMenuItemClickListener{
                EventBus.getDefault().post(CommentEditEvent(model))
                // Returning true marks the menu click as handled.
                true
            }
            popup.menu.add(R.string.DELETE).setOnMenuItemClickListener{
                EventBus.getDefault().post(CommentDeleteEvent(model))
                true
            }
            popup.show()
        }
    }

    /**
     * This is independent of setData, and the click listener stays attached whether or not the
     * button is visible.
     */
    fun setThreeDotsVisible(threeDotsVisible: Boolean) {
        threeDotsMenuView.visibleIf(threeDotsVisible)
    }
}
