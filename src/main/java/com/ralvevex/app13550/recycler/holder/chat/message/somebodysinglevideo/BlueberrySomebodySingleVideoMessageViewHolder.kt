/*
 * Blueberry variant of the single-video row: it styles the thumbnail's background from the given
 * background type, then runs the shared binding.
 */
package com.ralvevex.app13550.recycler.holder.chat.message.somebodysinglevideo

import android.view.View

import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.fragment.chat.room.BackgroundType
import com.ralvevex.app13550.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13550.util.setupImageMsgBackground

class BlueberrySomebodySingleVideoMessageViewHolder(root : View,
                                                    menuController: MenuController)
                                                                : BaseSomebodySingleVideoMessageViewHolder(root, menuController) {

    /**
     * The background is set up before super.bind loads the images, date and listeners; the false
     * flag is passed to setupImageMsgBackground unchanged.
     */
    override fun bind(model: ChatMessage, messageBackgroundType: BackgroundType) {
        setupImageMsgBackground(menuController, imageMessage, messageBackgroundType, false)
        super.bind(model, messageBackgroundType)
    }
}
