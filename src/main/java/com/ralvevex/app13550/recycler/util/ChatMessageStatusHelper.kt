/*
 * Sets up a chat message's status area. An unsent message shows only its retry button. Every other
 * message shows its creation time with a leading icon for sent or seen, and the seen icon is
 * tinted with the brand color.
 */
package com.ralvevex.app13550.recycler.util

import android.widget.ImageView
import android.widget.TextView

import com.ralvevex.app13550.R
import com.ralvevex.app13550.model.chat.MessageStatus
import com.ralvevex.app13550.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13550.util.getDefaultTime
import com.ralvevex.app13550.util.extension.android.colorizeDrawable
import com.ralvevex.app13550.util.extension.android.gone
import com.ralvevex.app13550.util.extension.android.visible

object ChatMessageStatusHelper {

    fun initStatus(model: ChatMessage, messageDate: TextView, retryButton: ImageView, brandColor: Int) {
        val status = model.status
        // The date is hidden here, so no icon is set for unsent messages.
        if (status == MessageStatus.NOT_SENT) {
            retryButton.visible()
            messageDate.gone()
        } else {
            retryButton.gone()
            messageDate.visible()
            messageDate.text = model.createdOn.getDefaultTime()
            setMessageDate(status, messageDate, brandColor)
        }
    }

    /**
     * Any status other than SENT or SEEN, including null, clears the leading icon, so a reused
     * date view drops the icon of its previous message.
     */
    private fun setMessageDate(status: MessageStatus?, messageDate: TextView, brandColor: Int) {
        when (status) {
            MessageStatus.SENT -> {
                messageDate.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_message_sent, 0, 0, 0)
            }
            MessageStatus.SEEN -> {
                messageDate.resources.getDrawable(R.drawable.ic_message_seen).apply {
                    colorizeDrawable(brandColor)
                    messageDate.setCompoundDrawablesWithIntrinsicBounds(this, null, null, null)
                }
            }
            else -> messageDate.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        }
    }

}
