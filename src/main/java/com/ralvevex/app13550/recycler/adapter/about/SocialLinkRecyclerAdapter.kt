/*
 * Renders social links as rows of the fixed item_social_link layout and hands each view holder the
 * base contract the adapter was built with. addAll replaces the list wholesale and follows up with
 * a full data-set change notification.
 */
package com.ralvevex.app13550.recycler.adapter.about

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.base.BaseContract
import com.ralvevex.app13550.model.about.SocialLink
import com.ralvevex.app13550.recycler.holder.about.ItemSocialLinkViewHolder
import com.ralvevex.app13550.util.extension.android.inflate

class SocialLinkRecyclerAdapter(private val baseContract: BaseContract) : RecyclerView.Adapter<ItemSocialLinkViewHolder>() {

    private val socialLinks = ArrayList<SocialLink>()

    fun addAll(socialLinks: List<SocialLink>) {
        this.socialLinks.clear()
        this.socialLinks.addAll(socialLinks)
        notifyDataSetChanged()
    }

    /**
     * RecyclerView passes the view type as the second parameter, despite its name here; it is
     * ignored because every row uses one layout.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, position: Int): ItemSocialLinkViewHolder {
        val view = viewGroup.inflate(R.layout.item_social_link)
        return ItemSocialLinkViewHolder(view, baseContract)
    }

    override fun onBindViewHolder(itemSocialLinkViewHolder: ItemSocialLinkViewHolder, position: Int) {
        itemSocialLinkViewHolder.bind(socialLinks[position])
    }

    override fun getItemCount() = socialLinks.size

}
