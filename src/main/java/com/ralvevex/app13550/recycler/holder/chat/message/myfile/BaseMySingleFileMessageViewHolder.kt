/*
 * Shared base for holders that show the user's own single-file messages. init looks up the
 * container, file name, date and retry views once, and bind fills them from the message's first
 * attachment. ChatMessageStatusHelper sets the date and retry state. setListeners is called at the
 * end of bind. Subclasses override bind and setListeners, call super first, and then add their own
 * styling or buttons using the protected views and callbacks.
 */
package com.ralvevex.app13550.recycler.holder.chat.message.myfile

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.fragment.chat.room.BackgroundType
import com.ralvevex.app13550.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13550.model.chat.chatmessage.firstAttachment
import com.ralvevex.app13550.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.app13550.recycler.util.ChatMessageStatusHelper
import com.ralvevex.app13550.util.downloadUrl
import com.ralvevex.app13550.util.fileUrl
import com.ralvevex.app13550.util.setupMessageBackground

abstract class BaseMySingleFileMessageViewHolder(
    root: View,
    protected val menuController: MenuController,
    protected val onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback
) : RecyclerView.ViewHolder(root) {

    /**
     * These are protected so that subclasses can restyle them and attach listeners after the base
     * bind.
     */
    protected val messageView: View
    protected val fileNameTv: TextView
    protected val messageDateTv: TextView
    protected val retryBtn: ImageView

    init {
        messageView = root.findViewById(R.id.message_container)
        fileNameTv = root.findViewById(R.id.file_name)
        messageDateTv = root.findViewById(R.id.message_date)
        retryBtn = root.findViewById(R.id.retry_button)
    }

    open fun bind(model: ChatMessage, messageBackgroundType: BackgroundType, uploading: Boolean) {
        // This uses the overload without a photo card, passing true where the other member's
        // holder passes false.
        setupMessageBackground(menuController, messageBackgroundType, messageView, true)
        // With no attachment the text is set to null, and the view shows empty.
        fileNameTv.text = model.firstAttachment?.displayName
        ChatMessageStatusHelper.initStatus(model, messageDateTv, retryBtn, menuController.brandColor)
        setListeners(model)
    }

    protected open fun setListeners(model: ChatMessage) {
        messageView.setOnClickListener {
            val firstAttachment = model.firstAttachment
            // Nothing to download while the file is still being sent.
            val fileName = firstAttachment?.fileName ?: return@setOnClickListener
            // The stored fileName builds the address through fileUrl, while displayName is passed
            // to downloadUrl alongside it.
            downloadUrl(menuController, firstAttachment.displayName, fileUrl(fileName))
        }
        // Retry hands the whole model back to the adapter's callback, which decides how to resend
        // it.
        retryBtn.setOnClickListener { onMessageItemClicked.onRetryClicked(model) }
    }
}
