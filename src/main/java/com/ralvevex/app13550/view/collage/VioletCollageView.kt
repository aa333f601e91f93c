/*
 * Fills four fixed ImageViews from its layout with up to four attachments, hiding any slot that
 * has no attachment. Each visible image is loaded through the menu controller's image downloader,
 * and tapping it opens the full-screen gallery at that index. Video and YouTube attachments show
 * their thumbnail, and other types show their file name as the image source. setMenuController
 * must run before setAttachments, because the controller is lateinit.
 */
package com.ralvevex.app13550.view.collage

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.model.adapter.ToGeekFileConverter
import com.ralvevex.app13550.model.file.ServerAttachmentType
import com.ralvevex.app13550.model.serverattachment.ServerAttachment
import com.ralvevex.app13550.util.extension.android.gone
import com.ralvevex.app13550.util.extension.android.inflateAndAttach
import com.ralvevex.app13550.util.extension.android.visible

class VioletCollageView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), BaseCollageView {

    /**
     * Property initializers and init blocks run in declaration order, so the layout is inflated
     * here before imageViews looks up its children; otherwise findViewById would return null and
     * the cast would throw.
     */
    init {
        inflateAndAttach(R.layout.violet_collage_view)
    }

    private lateinit var menuController: MenuController
    private val imageViews = arrayOf(findViewById(R.id.imageView0) as ImageView, findViewById(R.id.imageView1) as ImageView, findViewById(R.id.imageView2) as ImageView, findViewById(R.id.imageView3) as ImageView)

    override fun setMenuController(menuController: MenuController) {
        this.menuController = menuController
    }

    override fun setAttachments(attachments: List<ServerAttachment>) {
        // Sizes from 0 to 8 pass this check, but only the first four attachments get a slot and
        // the rest are not displayed.
        if (attachments.size !in 0..8) {
            throw IllegalArgumentException("Unexpected items count: ${attachments.size}. Ony 2, 3 and 4 are supported.")
        }
        // For example, with 2 attachments, slots 0 and 1 become visible and show images, while
        // slots 2 and 3 are hidden.
        imageViews.forEachIndexed { index, imageView ->
            val currentItem = attachments.getOrNull(index)
            if (currentItem != null) {
                imageView.visible()
                menuController.imageDownloader.downloadArtyGeekImage(imageView, getRelevantImage(currentItem), R.drawable.image_placeholder)
                // The whole list is converted on each tap, not just the shown items, and the index
                // selects the starting image.
                imageView.setOnClickListener({menuController.navigationController.goFullScreenGallery(imageView, ToGeekFileConverter().convert(attachments), index)})
            } else {
                imageView.gone()
            }
        }
    }

    /**
     * The result may be null, and it is passed to the downloader as is.
     */
    private fun getRelevantImage(attachment: ServerAttachment): String? {
        return if (attachment.type == ServerAttachmentType.VIDEO || attachment.type == ServerAttachmentType.YOUTUBE) {
            attachment.thumbnail
        } else {
            attachment.fileName
        }
    }
}
