/*
 * Binds a chat message from another member. bind styles the container through
 * setupMessageBackground and then tints it with the template's color for others' messages. It
 * loads the owner's avatar, shows the body only when it has text, and writes the creation time. A
 * click on the avatar opens a profile, but only for client members. Every call happens again on
 * each bind, so a recycled holder ends up with the current message's look and listener.
 */
package com.ralvevex.app13550.recycler.holder.chat.message

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.fragment.chat.room.BackgroundType
import com.ralvevex.app13550.model.chat.MemberType
import com.ralvevex.app13550.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13550.util.getDefaultTime
import com.ralvevex.app13550.util.setupMessageBackground
import com.ralvevex.app13550.util.extension.android.colorizeDrawable
import com.ralvevex.app13550.util.extension.android.isVisible
import com.ralvevex.app13550.util.extension.android.visibleIf

class SomebodyMessageViewHolder(
    root: View,
    private val menuController: MenuController
) : RecyclerView.ViewHolder(root) {

    private val userLogo: ImageView = root.findViewById(R.id.user_logo)
    private val messageTv: TextView = root.findViewById(R.id.message)
    private val messageContainer: View = root.findViewById(R.id.message_container)
    private val userPhotoCardView: CardView = root.findViewById(R.id.user_photo_card_view)
    private val messageDate: TextView = root.findViewById(R.id.message_date)

    fun bind(model: ChatMessage, messageBackgroundType: BackgroundType) {
        // The tint on the next line applies to whatever background this call leaves on the
        // container, so the two calls must stay in this order.
        setupMessageBackground(menuController, messageBackgroundType, messageContainer, userPhotoCardView, false)
        messageContainer.background.colorizeDrawable(menuController.mainTemplate
            .getChatRoomSomebodyMessageBackgroundColor(menuController))
        menuController.imageDownloader
            .downloadArtyGeekImage(userLogo, model.owner.imageName, R.drawable.placeholder_user_image)
        val body = model.body
        // A null or empty body hides the view; the text is then left unchanged because it is not
        // visible.
        messageTv.visibleIf(!body.isNullOrEmpty())
        if (messageTv.isVisible()) {
            messageTv.text = body
        }
        messageDate.text = getDefaultTime(model.createdOn)
        // The listener is set again on every bind so that it captures this model rather than the
        // message a recycled holder showed before.
        setListeners(model)
    }

    private fun setListeners(model: ChatMessage) {
        userLogo.setOnClickListener {
            val owner = model.owner
            // Owners of any other member type get no profile navigation; the click is ignored.
            if (owner.memberType == MemberType.CLIENT) {
                menuController.navigationController
                    .goProfile(owner.id)
            }
        }
    }
}
