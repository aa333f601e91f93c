/*
 * Fills a notification row with the acting user's avatar, full name, action text and the action
 * time shown relative to now. The views are resolved once in the constructor. Bind runs on every
 * reuse and sets all four views, so no field is left showing an earlier row's content.
 */
package com.ralvevex.app13550.recycler.holder.notification

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.model.account.mynotoficationmodel.MyNotificationModel
import com.ralvevex.app13550.model.account.mynotoficationmodel.fullName
import com.ralvevex.app13550.util.getRelativeTime

import de.hdodenhof.circleimageview.CircleImageView

class ProfileNotificationViewHolder(root: View, private val menuController: MenuController) : RecyclerView.ViewHolder(root) {

    private val userAvatarView: CircleImageView = root.findViewById(R.id.profile_user_avatar)
    private val userFullNameView: TextView = root.findViewById(R.id.profile_user_full_name)
    private val actionDescriptionView: TextView = root.findViewById(R.id.profile_action_description)
    private val actionTimeView: TextView = root.findViewById(R.id.profile_action_time)

    fun bind(model: MyNotificationModel) {
        val userAvatarName = model.userAvatarName
        // A null or empty avatar name skips the download and shows the local user placeholder.
        // Otherwise the downloader loads the named image into the avatar view, with
        // image_placeholder as its fallback resource.
        if (!userAvatarName.isNullOrEmpty()) {
            val imageDownloader = menuController.imageDownloader
            imageDownloader.downloadArtyGeekImage(userAvatarView, userAvatarName, R.drawable.image_placeholder)
        } else {
            userAvatarView.setImageResource(R.drawable.placeholder_user_image)
        }

        // fullName is an extension on the model, imported from the model package.
        userFullNameView.text = model.fullName()
        actionDescriptionView.text = model.action
        // The stored actionTime is turned into display text by getRelativeTime rather than shown
        // raw.
        actionTimeView.text = getRelativeTime(model.actionTime)
    }
}
