/*
 * Styles the audio row for the Blueberry variant: after the base bind, it tints the duration text
 * and play button with the brand colour and sets its own animation.
 */
package com.ralvevex.app13550.recycler.holder.chat.message.somebodysingleaudio

import android.view.View

import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.fragment.chat.room.BackgroundType
import com.ralvevex.app13550.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13550.view.audioplayer.AudioView

class BlueberrySomebodySingleAudioMessageViewHolder(root: View, menuController: MenuController):
        BaseSomebodySingleAudioMessageViewHolder(root, menuController) {

    override fun bind(model: ChatMessage, messageBackgroundType: BackgroundType,
                onPlayPauseClickListener: AudioView.OnPlayPauseClickListener) {
        // super.bind runs first, so these colour and animation settings are applied after the base
        // setup of the same row.
        super.bind(model, messageBackgroundType, onPlayPauseClickListener)

        audioView.setDurationViewTextColor(menuController.brandColor)
        audioView.setPlayButtonColor(menuController.brandColor)
        audioView.setLottieAnimation(R.raw.chat_voice_grey_blueberry)
    }
}
