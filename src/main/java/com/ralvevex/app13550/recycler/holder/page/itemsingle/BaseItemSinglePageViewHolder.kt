/*
 * Shows a section's attachments in one of three layouts: a single image view, a swipeable
 * ViewPager, or nothing. initSectionPhotos converts the attachments into `files`, and those files
 * are shared by every gallery-opening path. The layout decision calls the open hooks
 * hideAllImageViews, hideViewPager, hideImageView and setupViewPager, so subclasses can show or
 * hide extra views alongside each layout. Taps from the single image, the pager, or
 * PhotosAdapter's OnPhotoClickedListener callback all end in goFullScreenGallery with the current
 * `files`.
 */
package com.ralvevex.app13550.recycler.holder.page.itemsingle

import android.view.View
import android.widget.ImageView

import androidx.viewpager.widget.ViewPager

import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.adapter.PhotosAdapter
import com.ralvevex.app13550.model.adapter.ToGeekFileConverter
import com.ralvevex.app13550.model.addon.TabSectionsItem
import com.ralvevex.app13550.model.file.geekFile.GeekFile
import com.ralvevex.app13550.model.file.geekFile.isVideoFile
import com.ralvevex.app13550.recycler.holder.page.BaseSectionViewHolder
import com.ralvevex.app13550.util.extension.android.gone
import com.ralvevex.app13550.util.extension.android.visible
import com.ralvevex.app13550.util.extension.android.visibleIf

abstract class BaseItemSinglePageViewHolder(itemView: View,
                                            menuController: MenuController)
    : BaseSectionViewHolder(itemView, menuController), PhotosAdapter.OnPhotoClickedListener {

    private val singleIv: ImageView = itemView.findViewById(R.id.single_image_view)
    protected val sectionPhotoVp: ViewPager = itemView.findViewById(R.id.section_photos_view_pager)
    private val playBtn: ImageView = itemView.findViewById(R.id.play_btn)
    /**
     * Replaced on each initSectionPhotos call; click handlers read it when tapped, so they see the
     * latest bound files.
     */
    protected var files: ArrayList<GeekFile> = ArrayList()

    init {
        // Registered once per holder, not per bind, and always opens the gallery at position 0
        // with the single image as the shared view.
        singleIv.setOnClickListener {
            menuController.navigationController
                    .goFullScreenGallery(singleIv, files, 0)
        }
    }

    /**
     * Picks the layout from the file count. For example, 0 files hides both views, 1 file shows
     * the single image, and 3 files switch to the pager.
     */
    override fun initSectionPhotos(sectionItem: TabSectionsItem) {
        files = ToGeekFileConverter().convert(sectionItem.attachments)
        if (files.isNotEmpty()) {
            if (files.size == 1) {
                hideViewPager()

                val file = files.first()
                menuController.imageDownloader
                        .downloadArtyGeekImage(singleIv, file.imageName)
                // The play button appears only in the single-image case, and only when that file
                // is a video.
                playBtn.visibleIf(file.isVideoFile())

            } else {
                hideImageView()
                playBtn.gone()

                setupViewPager()
            }
        } else {
            hideAllImageViews()
            playBtn.gone()
        }
    }

    protected open fun hideAllImageViews() {
        singleIv.gone()
        sectionPhotoVp.gone()
    }

    protected open fun hideViewPager() {
        singleIv.visible()
        sectionPhotoVp.gone()
    }

    protected open fun hideImageView() {
        singleIv.gone()
        sectionPhotoVp.visible()
    }

    protected open fun setupViewPager() {
        // A new adapter is created on every call, so the pager shows this bind's files and
        // restarts at page 0.
        val adapter = PhotosAdapter(sectionPhotoVp, files,
                this, menuController)
        sectionPhotoVp.adapter = adapter
        sectionPhotoVp.currentItem = 0
        sectionPhotoVp.setOnClickListener {
            // Passes no shared view, so the gallery opens at whatever page is currently shown.
            menuController.navigationController
                    .goFullScreenGallery(null, files, sectionPhotoVp.currentItem)
        }
        adapter.showPlayButtonAnimation()
    }

    /**
     * Called by PhotosAdapter when a pager photo is tapped; forwards the tapped image and its
     * position.
     */
    override fun onPhotoClicked(sharedImage: ImageView, position: Int) {
        menuController.navigationController
                .goFullScreenGallery(sharedImage, files, position)
    }
}
