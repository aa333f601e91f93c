/*
 * Gives the own audio message row its Substance look: once the base binding is done, it loads the
 * sender's avatar and restyles the player. The duration text takes a fixed theme color, the
 * animation is the grey Substance one, and the play button uses the brand color. Only bind is
 * overridden, so the retry listener is the only one set.
 */
package com.ralvevex.app13550.recycler.holder.chat.message.mysingleaudio

import android.view.View
import android.widget.ImageView
import androidx.annotation.CallSuper
import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.fragment.chat.room.BackgroundType
import com.ralvevex.app13550.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13550.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.app13550.view.audioplayer.AudioView

class SubstanceMySingleAudioMessageViewHolder(
        root: View,
        menuController: MenuController,
        onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback
) : BaseMySingleAudioMessageViewHolder(root, menuController, onMessageItemClicked) {

    private val userLogo: ImageView = root.findViewById(R.id.user_logo)

    @CallSuper
    override fun bind(model: ChatMessage,
                      messageBackgroundType: BackgroundType,
                      isUploading: Boolean,
                      onPlayPauseClickListener: AudioView.OnPlayPauseClickListener) {
        // The base binding comes first, so the styling below is applied on top of it.
        super.bind(model, messageBackgroundType, isUploading, onPlayPauseClickListener)

        // The avatar comes from the message owner's image name; the placeholder user image is
        // given as the fallback.
        menuController.imageDownloader.downloadArtyGeekImage(userLogo, model.owner.imageName, R.drawable.placeholder_user_image)
        audioView.setDurationViewTextColor(R.color.text_color_primary_substance)
        audioView.setLottieAnimation(R.raw.chat_voice_grey_substance)
        // The play button takes the brand color, while the duration text color is fixed by the
        // theme.
        audioView.setPlayButtonColor(menuController.brandColor)
    }
}
