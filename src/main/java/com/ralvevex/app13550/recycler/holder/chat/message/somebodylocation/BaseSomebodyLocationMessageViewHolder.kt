package com.ralvevex.app13550.recycler.holder.chat.message.somebodylocation

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.fragment.chat.room.BackgroundType
import com.ralvevex.app13550.model.chat.MemberType
import com.ralvevex.app13550.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13550.model.eventbus.chat.OpenMapEvent
import com.ralvevex.app13550.util.extension.android.colorizeDrawable
import com.ralvevex.app13550.util.getDefaultTime
import com.ralvevex.app13550.util.getGoogleMapLink
import com.ralvevex.app13550.util.setupMessageBackground

import org.greenrobot.eventbus.EventBus

/**
 * A location message from another member: the sender's avatar, a map of the place with its address
 * in a bubble, and the time. Tapping the bubble asks the chat screen to open the place in a map app; tapping the avatar
 * of a client opens their profile. Subclasses call super first in bind.
 */
abstract class BaseSomebodyLocationMessageViewHolder(
    root: View,
    protected val menuController: MenuController
) : RecyclerView.ViewHolder(root) {

    protected val userLogo: ImageView = root.findViewById(R.id.user_logo)
    protected val messageContainer: View = root.findViewById(R.id.location_message_container)
    protected val addressTv: TextView = root.findViewById(R.id.address_tv)
    protected val messageDateTv: TextView = root.findViewById(R.id.message_date)
    protected val mapIv: ImageView = root.findViewById(R.id.my_location_msg_map)

    open fun bind(model: ChatMessage, messageBackgroundType: BackgroundType) {
        setupMessageBackground(menuController, messageBackgroundType, messageContainer, false)
        messageContainer.background.colorizeDrawable(menuController.mainTemplate.getChatRoomSomebodyMessageBackgroundColor(menuController))
        menuController.imageDownloader.downloadArtyGeekImage(userLogo, model.owner.imageName, R.drawable.placeholder_user_image)
        addressTv.text = model.location?.address
        // The static map of the place, as in the user's own location messages.
        model.location?.run {
            menuController.imageDownloader.downloadSimpleImage(getGoogleMapLink(), R.drawable.image_placeholder, mapIv)
        }
        messageDateTv.text = getDefaultTime(model.createdOn)
        setListeners(model)
    }

    private fun setListeners(model: ChatMessage) {
        messageContainer.setOnClickListener {
            // Nothing is posted without coordinates.
            model.location?.coordinates?.let { EventBus.getDefault().post(OpenMapEvent(it)) }
        }
        userLogo.setOnClickListener {
            val owner = model.owner
            if (owner.memberType == MemberType.CLIENT) {
                menuController.navigationController.goProfile(owner.id)
            }
        }
    }
}
