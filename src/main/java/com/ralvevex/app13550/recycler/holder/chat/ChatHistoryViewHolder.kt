package com.ralvevex.app13550.recycler.holder.chat

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.model.chat.MemberType
import com.ralvevex.app13550.model.chat.chatmember.fullName
import com.ralvevex.app13550.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13550.model.chat.search.chatconversation.ChatConversationModel
import com.ralvevex.app13550.util.getDefaultTime
import com.ralvevex.app13550.util.getLastMessageChatHistory
import com.ralvevex.app13550.util.extension.android.visibleIf

/**
 * One conversation in the chat list: the other member's avatar and name (the support title for a
 * chat with the admin), the last message or a summary of its attachments, its time and the count
 * of unread messages. A tap opens the conversation.
 */
open class ChatHistoryViewHolder(root: View, protected val menuController: MenuController) : RecyclerView.ViewHolder(root) {

    private val userLogo: ImageView = root.findViewById(R.id.user_logo)
    private val userName: TextView = root.findViewById(R.id.user_name)
    private val lastMessageTv: TextView = root.findViewById(R.id.message)
    private val messageDate: TextView = root.findViewById(R.id.date)
    private val unreadCounter: TextView = root.findViewById(R.id.count)

    /**
     * The conversation bound last; receiveNewMessage updates it in place.
     */
    protected var conversation: ChatConversationModel? = null

    fun bind(model: ChatConversationModel) {
        conversation = model
        val member = model.members.firstOrNull()
        if (member == null || member.memberType == MemberType.ADMIN) {
            userName.setText(R.string.SUPPORT)
            menuController.imageDownloader.downloadArtyGeekImage(userLogo, member?.imageName, R.drawable.placeholder_user_image)
        } else {
            userName.text = member.fullName
            menuController.imageDownloader.downloadArtyGeekImage(userLogo, member.imageName, R.drawable.placeholder_user_image)
        }
        bindLastMessage(model)
        bindUnreadCounter(model.amountOfNewMessages)
        itemView.setOnClickListener { onConversationClicked(model) }
    }

    /**
     * A message that arrived while the list is shown: it becomes the last message, and one from
     * another member also counts as unread.
     */
    fun receiveNewMessage(chatMessage: ChatMessage) {
        val model = conversation ?: return
        model.lastMessage = chatMessage
        if (chatMessage.owner.id != menuController.loggedUserId) {
            model.amountOfNewMessages = model.amountOfNewMessages + 1
        }
        bindLastMessage(model)
        bindUnreadCounter(model.amountOfNewMessages)
    }

    protected open fun onConversationClicked(model: ChatConversationModel) {
        menuController.navigationController.goExistedChatRoom(model)
    }

    private fun bindLastMessage(model: ChatConversationModel) {
        val lastMessage = model.lastMessage
        lastMessageTv.text = if (lastMessage != null) getLastMessageChatHistory(model, itemView.context) else ""
        messageDate.text = lastMessage?.let { getDefaultTime(it.createdOn) } ?: ""
    }

    /**
     * The unread count sits in a round badge of the brand colour, hidden when nothing is unread.
     */
    private fun bindUnreadCounter(count: Int) {
        unreadCounter.visibleIf(count > 0)
        unreadCounter.text = count.toString()
        unreadCounter.setTextColor(Color.WHITE)
        unreadCounter.background = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(menuController.brandColor)
        }
    }
}
