/*
 * Backs a RecyclerView of MyNotificationModel entries. setNotification swaps the adapter's
 * internal list and calls notifyDataSetChanged. RecyclerView then inflates item_my_notification
 * for each row and hands the model at that position to a ProfileNotificationViewHolder built with
 * the menuController.
 */
package com.ralvevex.app13550.recycler.adapter.notification

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.model.account.mynotoficationmodel.MyNotificationModel
import com.ralvevex.app13550.recycler.holder.notification.ProfileNotificationViewHolder
import com.ralvevex.app13550.util.extension.android.inflate

class ProfileNotificationAdapter(private val menuController: MenuController) : RecyclerView.Adapter<ProfileNotificationViewHolder>() {

    /**
     * The caller's elements are copied into this list, so later changes to the passed list don't
     * reach the adapter until setNotification runs again.
     */
    private val notifications = mutableListOf<MyNotificationModel>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProfileNotificationViewHolder {
        return ProfileNotificationViewHolder(parent.inflate(R.layout.item_my_notification), menuController)
    }

    override fun onBindViewHolder(holder: ProfileNotificationViewHolder, position: Int) {
        holder.bind(notifications[position])
    }

    override fun getItemCount() = notifications.size

    fun setNotification(modelList: List<MyNotificationModel>) {
        notifications.clear()
        notifications.addAll(modelList)
        notifyDataSetChanged()
    }

}
