/*
 * The Substance image row tints the container around the image with the template's colour for
 * other members' messages once the base bind has run.
 */
package com.ralvevex.app13550.recycler.holder.chat.message.somebodysingleimage

import android.view.View

import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.fragment.chat.room.BackgroundType
import com.ralvevex.app13550.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13550.util.extension.android.colorizeDrawable

class SubstanceSomebodySingleImageMessageViewHolder(root: View,
                                                    menuController: MenuController): BaseSomebodySingleImageMessageViewHolder(root, menuController) {

    private val containerImageMessage: View = root.findViewById(R.id.container_image_message)

    override fun bind(model: ChatMessage, messageBackgroundType: BackgroundType) {
        super.bind(model, messageBackgroundType)
        // This is done after super.bind, the same way the audio base class tints its message
        // container.
        containerImageMessage.background.colorizeDrawable(menuController.mainTemplate.getChatRoomSomebodyMessageBackgroundColor(menuController))
    }
}
