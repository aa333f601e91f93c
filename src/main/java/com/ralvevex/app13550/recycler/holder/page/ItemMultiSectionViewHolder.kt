/*
 * Section row that adds one preview image to the base section layout. The base bind calls
 * initSectionPhotos. When a preview exists, the attachments are converted into a file list, the
 * first entry's type decides whether a video badge shows, and tapping the image opens a
 * full-screen gallery of that list at position 0.
 */
package com.ralvevex.app13550.recycler.holder.page

import android.view.View
import android.widget.ImageView

import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.model.adapter.ToGeekFileConverter
import com.ralvevex.app13550.model.addon.TabSectionsItem
import com.ralvevex.app13550.model.file.ServerAttachmentType
import com.ralvevex.app13550.util.extension.android.gone
import com.ralvevex.app13550.util.extension.android.visible
import com.ralvevex.app13550.view.PlaceholderCardView

class ItemMultiSectionViewHolder(itemView: View, menuController: MenuController) :
        BaseSectionViewHolder(itemView, menuController) {

    private val multiSectionImageCv: PlaceholderCardView = itemView.findViewById(R.id.multi_section_image_cv)
    private val multiSectionIv: ImageView = itemView.findViewById(R.id.multi_section_iv)
    private val videoIcon: View = itemView.findViewById(R.id.video_icon)

    public override fun initSectionPhotos(sectionItem: TabSectionsItem) {
        val imagePreview = sectionItem.imagePreview
        // A null or empty preview hides the whole card. The inner image and badge are left
        // untouched, since the hidden card covers them.
        if (!imagePreview.isNullOrEmpty()) {
            val list = ToGeekFileConverter().convert(sectionItem.attachments)
            // Only the first converted attachment is checked. An empty list yields null, which
            // falls to else and hides the badge, as does any type other than VIDEO or YOUTUBE.
            val itemType = list.firstOrNull()?.type
            when (itemType) {
                ServerAttachmentType.VIDEO, ServerAttachmentType.YOUTUBE -> videoIcon.visible()
                else -> videoIcon.gone()
            }
            // The card is made visible explicitly because an earlier bind of this recycled holder
            // may have hidden it.
            multiSectionImageCv.visible()
            multiSectionIv.visible()
            // The listener captures this bind's list, and each rebind replaces it with the current
            // section's attachments.
            multiSectionIv.setOnClickListener {
                menuController.navigationController.goFullScreenGallery(multiSectionIv, list, 0)
            }
            val imageDownloader = menuController.imageDownloader
            // Unlike the avatar download, this call passes no placeholder resource.
            imageDownloader.downloadArtyGeekImage(multiSectionIv, imagePreview)
        } else {
            multiSectionImageCv.gone()
        }
    }
}
