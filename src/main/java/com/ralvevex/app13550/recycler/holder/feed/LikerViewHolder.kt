/*
 * Binds one like entry to the holder's root view, which must itself be a LikerView or the cast
 * fails. A tap on the liker's profile becomes navigation to that owner's profile through the menu
 * controller.
 */
package com.ralvevex.app13550.recycler.holder.feed

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.model.feed.LikeModel
import com.ralvevex.app13550.util.extension.model.feed.ownerId
import com.ralvevex.app13550.view.LikerView

class LikerViewHolder(root: View, private val menuController: MenuController) : RecyclerView.ViewHolder(root), LikerView.OnProfileClickedListener {
    private val likerView = root as LikerView

    fun bind(model: LikeModel): LikerView {
        likerView.setImageDownloader(menuController.imageDownloader)
        // This holder is passed as the listener, so profile taps on the bound entry come back to
        // onProfileClicked.
        likerView.setData(model, this)
        return likerView
    }

    override fun onProfileClicked(clickedLiker: LikeModel) {
        menuController.navigationController.goProfile(clickedLiker.ownerId())
    }
}
