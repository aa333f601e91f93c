/*
 * Binds a text message sent by the current user. The text view serves as both the bubble and the
 * content, the status helper fills in the date and retry button, and listeners are attached last.
 * Subclasses extend bind and initListeners and call super first. The base ignores isSelected,
 * which only subclasses use.
 */
package com.ralvevex.app13550.recycler.holder.chat.message.mymessage

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.fragment.chat.room.BackgroundType
import com.ralvevex.app13550.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13550.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.app13550.recycler.util.ChatMessageStatusHelper
import com.ralvevex.app13550.util.extension.android.isVisible
import com.ralvevex.app13550.util.extension.android.visibleIf
import com.ralvevex.app13550.util.setupMessageBackground

abstract class BaseMyMessageViewHolder(val root: View,
                                       val menuController: MenuController,
                                       val onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback
) : RecyclerView.ViewHolder(root) {

    /**
     * The !! makes construction fail at once if the layout lacks these ids.
     */
    protected val messageTv: TextView = root.findViewById<TextView>(R.id.message_text)!!
    protected val messageDateTv: TextView = root.findViewById<TextView>(R.id.message_status)!!
    private val retryBtn: ImageView = root.findViewById(R.id.retry_button)

    open fun bind(model: ChatMessage, backgroundType: BackgroundType, isSelected: Boolean) {
        // The background goes on messageTv itself rather than on a container, so hiding the text
        // also hides the bubble.
        setupMessageBackground(menuController, backgroundType, messageTv, true)
        model.body.run {
            // A null or empty body hides the view and the text is not written, so the view keeps
            // its old text while hidden.
            messageTv.visibleIf(!isNullOrEmpty())
            if (messageTv.isVisible()) messageTv.text = this
        }
        ChatMessageStatusHelper.initStatus(model, messageDateTv, retryBtn, menuController.brandColor)
        initListeners(model)
    }

    protected open fun initListeners(chatMessage: ChatMessage) {
        retryBtn.setOnClickListener { onMessageItemClicked.onRetryClicked(chatMessage) }
    }
}
