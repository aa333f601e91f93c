/*
 * Binds a chat message whose first attachment is a video into a recycler row, showing the owner's
 * avatar, the attachment thumbnail and the creation time. Subclasses override bind to add styling
 * and must call super.bind. The base bind loads both images through the menu controller's image
 * downloader, writes the date, then installs click listeners. The avatar click opens a profile and
 * the thumbnail click opens the video full screen.
 */
package com.ralvevex.app13550.recycler.holder.chat.message.somebodysinglevideo

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.fragment.chat.room.BackgroundType
import com.ralvevex.app13550.model.chat.MemberType
import com.ralvevex.app13550.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13550.model.chat.chatmessage.getFirstAttachment
import com.ralvevex.app13550.util.getDefaultTime
import com.joooonho.SelectableRoundedImageView

/**
 * The four views are looked up once at construction and reused on every bind of this recycled row;
 * subclasses reach menuController for their styling.
 */
abstract class BaseSomebodySingleVideoMessageViewHolder(root : View,
                                                        protected val menuController: MenuController)
                                                                    : RecyclerView.ViewHolder(root) {

    protected val userLogo = root.findViewById<ImageView>(R.id.user_logo)
    protected val videoContainer = root.findViewById<View>(R.id.preview_placeholder)
    protected val imageMessage = root.findViewById<SelectableRoundedImageView>(R.id.image_message)
    protected val messageDate = root.findViewById<TextView>(R.id.message_date)

    /**
     * The avatar gets the user placeholder and the thumbnail gets the image placeholder; with no
     * attachment the thumbnail value passed on is null.
     */
    open fun bind(model: ChatMessage, messageBackgroundType: BackgroundType) {
        val imageName = model.owner.imageName
        val imageDownloader = menuController.imageDownloader
        imageDownloader.downloadArtyGeekImage(userLogo, imageName, R.drawable.placeholder_user_image)
        val image = model.getFirstAttachment()
        imageDownloader.downloadArtyGeekImage(imageMessage, image?.thumbnail, R.drawable.image_placeholder)
        messageDate.text = model.createdOn.getDefaultTime()
        setListeners(model)
    }

    /**
     * Listeners are replaced on every bind, so a recycled row acts on the message it shows now and
     * not on one it showed earlier.
     */
    private fun setListeners(model : ChatMessage) {
        userLogo.setOnClickListener {
            model.owner.let {
                // Only CLIENT members lead to a profile; a tap on any other member type's avatar
                // does nothing.
                if (it.memberType == MemberType.CLIENT) {
                    menuController.navigationController.goProfile(it.id)
                }
            }
        }
        imageMessage.setOnClickListener {
            // A message with no attachment makes the tap a no-op.
            val image = model.getFirstAttachment() ?: return@setOnClickListener
            menuController.navigationController.goVideoFullScreen(imageMessage, image.thumbnail, image.fileName!!)
        }
    }
}
