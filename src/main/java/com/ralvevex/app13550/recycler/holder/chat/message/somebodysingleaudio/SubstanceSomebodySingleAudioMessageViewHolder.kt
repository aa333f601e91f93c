/*
 * The Substance variant of the audio row keeps the base styling and only swaps the animation
 * resource once the base bind has run.
 */
package com.ralvevex.app13550.recycler.holder.chat.message.somebodysingleaudio

import android.view.View

import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.fragment.chat.room.BackgroundType
import com.ralvevex.app13550.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13550.view.audioplayer.AudioView

class SubstanceSomebodySingleAudioMessageViewHolder(root: View, menuController: MenuController):
        BaseSomebodySingleAudioMessageViewHolder(root, menuController) {

    override fun bind(model: ChatMessage, messageBackgroundType: BackgroundType,
                      onPlayPauseClickListener: AudioView.OnPlayPauseClickListener) {
        super.bind(model, messageBackgroundType, onPlayPauseClickListener)
        // Unlike the Blueberry variant, no brand colour is applied here, so the play button and
        // duration text keep the styling from the layout and the base bind.
        audioView.setLottieAnimation(R.raw.chat_voice_white_substance)
    }
}
