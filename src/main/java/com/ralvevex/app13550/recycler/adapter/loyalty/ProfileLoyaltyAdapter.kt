/*
 * Shows a list of MyLoyaltyModel items in a RecyclerView. setLoyalties fills the adapter's own
 * list and triggers a full rebind. Each row is then inflated from item_my_loyalty and filled by a
 * ProfileLoyaltyViewHolder that also receives the shared menuController.
 */
package com.ralvevex.app13550.recycler.adapter.loyalty

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.model.account.MyLoyaltyModel
import com.ralvevex.app13550.recycler.holder.loyalty.ProfileLoyaltyViewHolder
import com.ralvevex.app13550.util.extension.android.inflate

class ProfileLoyaltyAdapter(private val menuController: MenuController) : RecyclerView.Adapter<ProfileLoyaltyViewHolder>() {

    private val loyalties = mutableListOf<MyLoyaltyModel>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProfileLoyaltyViewHolder {
        return ProfileLoyaltyViewHolder(parent.inflate(R.layout.item_my_loyalty), menuController)
    }

    override fun onBindViewHolder(holder: ProfileLoyaltyViewHolder, position: Int) {
        holder.bind(loyalties[position])
    }

    override fun getItemCount() = loyalties.size

    /**
     * Clears before adding, so each call replaces the list rather than appending to it, and an
     * empty list empties the view.
     */
    fun setLoyalties(modelList: List<MyLoyaltyModel>) {
        loyalties.clear()
        loyalties.addAll(modelList)
        notifyDataSetChanged()
    }

}
