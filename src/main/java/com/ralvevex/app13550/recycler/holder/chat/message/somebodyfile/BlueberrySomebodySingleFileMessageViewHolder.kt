package com.ralvevex.app13550.recycler.holder.chat.message.somebodyfile

import android.view.View

import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.fragment.chat.room.BackgroundType
import com.ralvevex.app13550.model.chat.chatmessage.ChatMessage

class BlueberrySomebodySingleFileMessageViewHolder(root: View, menuController: MenuController) :
        BaseSomebodySingleFileMessageViewHolder(root, menuController) {

    override fun bind(model: ChatMessage, messageBackgroundType: BackgroundType) {
        super.bind(model, messageBackgroundType)
        // The file name takes the brand colour on the white Blueberry bubble, like the audio
        // holder's duration text.
        fileNameTv.setTextColor(menuController.brandColor)
    }
}
