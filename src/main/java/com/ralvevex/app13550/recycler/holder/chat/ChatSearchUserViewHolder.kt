package com.ralvevex.app13550.recycler.holder.chat

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.model.chat.search.newuserconversation.NewUserConversationModel
import com.ralvevex.app13550.model.chat.search.newuserconversation.fullName
import com.ralvevex.app13550.recycler.adapter.chat.ChatSearchAdapter

/**
 * A user without a conversation yet among the chat search results: avatar and name. A tap is
 * reported to the search screen, which starts a new conversation with the user.
 */
class ChatSearchUserViewHolder(
        root: View,
        private val menuController: MenuController,
        private val onSendMessageClickListener: ChatSearchAdapter.OnSendMessageClickListener
) : RecyclerView.ViewHolder(root) {

    private val userLogo: ImageView = root.findViewById(R.id.user_logo)
    private val userName: TextView = root.findViewById(R.id.user_name)

    fun bind(model: NewUserConversationModel) {
        userName.text = model.fullName
        menuController.imageDownloader.downloadArtyGeekImage(userLogo, model.imageName, R.drawable.placeholder_user_image)
        itemView.setOnClickListener { onSendMessageClickListener.onCreateConversationClicked(model) }
    }
}
