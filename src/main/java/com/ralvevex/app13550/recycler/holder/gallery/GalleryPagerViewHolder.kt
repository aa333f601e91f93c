/*
 * Shows one page of a gallery pager as either a zoomable image, a video player or an embedded
 * hosted video, picked by the item's type. Only the view that matches the type is visible. Each
 * bind eventually calls onImageLoadedListener(true): on content load, on a player state change,
 * straight away for URL items, or from a fallback timer. Zoom changes on the image are passed to
 * onImageZoomListener. The video style and the touch listener are set once, when the holder is
 * created.
 */
package com.ralvevex.app13550.recycler.holder.gallery

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.model.file.ServerAttachmentType
import com.ralvevex.app13550.model.gallery.AlbumFileType
import com.ralvevex.app13550.model.gallery.albumfile.AlbumFile
import com.ralvevex.app13550.model.gallery.albumfile.previewImage
import com.ralvevex.app13550.util.extension.android.visibleIf
import com.ralvevex.app13550.view.TouchImageView
import com.ralvevex.app13550.view.VideoHostingView
import com.ralvevex.app13550.view.videoplayer.PlayerOwnerPlayerView
import com.google.android.exoplayer2.Player

import timber.log.Timber

class GalleryPagerViewHolder(
    root: View,
    private val menuController: MenuController,
    private val onImageZoomListener: (Boolean) -> Unit,
    private val onImageLoadedListener: (Boolean) -> Unit
) : RecyclerView.ViewHolder(root) {

    private val image: TouchImageView = root.findViewById(R.id.touchImage)
    private val videoView: PlayerOwnerPlayerView = root.findViewById(R.id.video_view)
    private val videoHostingView: VideoHostingView = root.findViewById(R.id.videoHostingView)

    /**
     * This block runs once per holder instance rather than per bind, so the listener and the
     * player style carry over to every item this holder is reused for.
     */
    init {
        image.setOnTouchImageViewListener {
            onImageZoomListener(image.isZoomed)
        }
        val galleryTemplate = menuController.galleryTemplate
        videoView.setStyle(galleryTemplate.createVideoViewStyle(menuController, menuController.activity))
    }

    fun bind(item: AlbumFile) {
        // The timer is posted before any loading starts. After 5000 ms it reports ready whether or
        // not the content has loaded.
        setupShowProgressDelay()

        image.apply {
            // The transition name is the preview image name, the same value GalleryPhotoHolder
            // puts on its thumbnail, so the two views can be paired in a shared-element
            // transition.
            transitionName = item.previewImage()
            visibleIf(item.type == AlbumFileType.IMAGE)
        }
        videoView.visibleIf(item.type == AlbumFileType.VIDEO)
        videoHostingView.visibleIf(item.type == AlbumFileType.URL)
        when (item.type) {
            AlbumFileType.IMAGE -> {
                // Resetting zoom clears any zoom a recycled holder kept from its previous image.
                image.resetZoom()
                menuController.imageDownloader.downloadArtyGeekImage(image, item.previewImage(), R.drawable.image_placeholder) { onImageLoadedListener(true) }
            }
            AlbumFileType.VIDEO -> {
                videoView.play(item.fileName)
                // The !! relies on play having created a player. Any state change, including
                // buffering or an error, counts as loaded.
                videoView.player!!.addListener(object : Player.EventListener {
                    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                        onImageLoadedListener(true)
                    }
                })
            }
            AlbumFileType.URL -> {
                videoHostingView.setupWebView(item.youTubeUrl, ServerAttachmentType.YOUTUBE)
                // Ready is reported right after the web view setup, without waiting for the page
                // to load.
                onImageLoadedListener(true)
            }
            else -> {
                // For any other type all three views stay hidden, and only the fallback timer
                // reports ready.
                Timber.e("Unexpected item.type=${item.type}")
            }
        }
    }

    private fun setupShowProgressDelay() {
        val delay = SHOW_FRAGMENT_TIMEOUT
        image.postDelayed({ onImageLoadedListener(true) }, delay)
    }

    companion object {

        /**
         * The value is in milliseconds, as postDelayed expects.
         */
        const val SHOW_FRAGMENT_TIMEOUT = 5000L
    }
}
