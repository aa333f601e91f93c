/*
 * A variant of the user's single-file message holder that adds the owner's avatar. On each bind it
 * runs the base binding first and then loads the image into user_logo.
 */
package com.ralvevex.app13550.recycler.holder.chat.message.myfile

import android.view.View
import android.widget.ImageView

import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.fragment.chat.room.BackgroundType
import com.ralvevex.app13550.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13550.recycler.adapter.chat.ChatRoomAdapter

class SubstanceMySingleFileMessageViewHolder(
    root: View,
    menuController: MenuController,
    onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback
) : BaseMySingleFileMessageViewHolder(root, menuController, onMessageItemClicked) {

    private val userLogo: ImageView = root.findViewById(R.id.user_logo)

    override fun bind(model: ChatMessage, messageBackgroundType: BackgroundType, uploading: Boolean) {
        super.bind(model, messageBackgroundType, uploading)
        // The image is loaded by the owner's imageName, with placeholder_user_image passed as the
        // placeholder drawable.
        menuController.imageDownloader
            .downloadArtyGeekImage(userLogo, model.owner.imageName, R.drawable.placeholder_user_image)
    }
}
