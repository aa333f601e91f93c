/*
 * The Blueberry image row styles the image's background from the background type before the base
 * bind loads the pictures.
 */
package com.ralvevex.app13550.recycler.holder.chat.message.somebodysingleimage

import android.view.View

import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.fragment.chat.room.BackgroundType
import com.ralvevex.app13550.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13550.util.setupImageMsgBackground

class BlueberrySomebodySingleImageMessageViewHolder(root: View, menuController: MenuController): BaseSomebodySingleImageMessageViewHolder(root, menuController) {

    override fun bind(model: ChatMessage, messageBackgroundType: BackgroundType) {
        // This runs before super.bind, so the styling is in place before the image downloads
        // start.
        setupImageMsgBackground(menuController, imageView, messageBackgroundType, false)
        super.bind(model, messageBackgroundType)
    }
}
