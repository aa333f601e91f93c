/*
 * Shows one social link as an icon. The icon is loaded through the base contract's image
 * downloader and tinted with the brand color, and tapping it opens the link's URL.
 */
package com.ralvevex.app13550.recycler.holder.about

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.base.BaseContract
import com.ralvevex.app13550.model.about.SocialLink
import com.ralvevex.app13550.util.extension.android.colorizeBackgroundShape
import com.ralvevex.app13550.util.openUrl

class ItemSocialLinkViewHolder(itemView: View,
                               private val baseContract: BaseContract) : RecyclerView.ViewHolder(itemView) {

    private val socialLinkIv: ImageView = itemView.findViewById(R.id.social_link_iv)

    fun bind(socialAccount: SocialLink) {
        // Loads the icon from its path into the view and passes the social placeholder drawable to
        // the downloader.
        baseContract.imageDownloader.downloadSimpleImage(socialAccount.iconPath,
                                                         R.drawable.ic_social_placeholder,
                                                         socialLinkIv)
        socialLinkIv.colorizeBackgroundShape(baseContract.brandColor)
        // The click listener is replaced on each bind, so a recycled view opens the URL of the
        // item bound last.
        socialLinkIv.setOnClickListener { socialLinkIv.context.openUrl(socialAccount.url) }
    }
}
