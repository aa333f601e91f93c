/*
 * Substance variant of the single-video row: after the shared binding it tints the preview
 * container's background with the chat room color from the main template.
 */
package com.ralvevex.app13550.recycler.holder.chat.message.somebodysinglevideo

import android.view.View

import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.fragment.chat.room.BackgroundType
import com.ralvevex.app13550.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13550.util.extension.android.colorizeDrawable

class SubstanceSomebodySingleVideoMessageViewHolder(root : View,
                                                    menuController: MenuController)
                                                                : BaseSomebodySingleVideoMessageViewHolder(root, menuController) {

    /**
     * The tint is applied after super.bind and again on every bind, so a recycled row always takes
     * the template's current color. messageBackgroundType is forwarded to the base but not read
     * here.
     */
    override fun bind(model: ChatMessage, messageBackgroundType: BackgroundType) {
        super.bind(model, messageBackgroundType)
        videoContainer.background.colorizeDrawable(menuController.mainTemplate.getChatRoomSomebodyMessageBackgroundColor(menuController))
    }
}
