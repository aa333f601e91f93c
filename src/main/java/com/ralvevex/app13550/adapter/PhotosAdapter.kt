/*
 * Builds one inflated page per product media file, showing an image, a hosted video in a web view,
 * or a placeholder, chosen by attachment type. Images load through the menu controller's image
 * downloader, and taps on them are reported together with the pager's current item. A one-time
 * play-button pop-in is coordinated across calls: the first VIDEO page stores the animation, and
 * showPlayButtonAnimation either runs it at once or sets a flag so that page runs it when built,
 * whichever happens second.
 */
package com.ralvevex.app13550.adapter

import android.content.Context
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ViewFlipper

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.model.file.ServerAttachmentType
import com.ralvevex.app13550.model.file.geekFile.GeekFile
import com.ralvevex.app13550.util.extension.android.visible
import com.ralvevex.app13550.view.VideoHostingView

import timber.log.Timber

class PhotosAdapter(private val viewPager: ViewPager,
                    private val files: List<GeekFile>,
                    private val onPhotoClickedListener: OnPhotoClickedListener?,
                    private val menuController: MenuController) : PagerAdapter() {

    /**
     * Set by the first VIDEO page built, so only that page's play button can get the pop-in.
     */
    private var isFirstInstantiated: Boolean = false
    private var pendingPlayButtonAnimation: PlayButtonAnimationRunnable? = null
    /**
     * Set when showPlayButtonAnimation is called before any VIDEO page exists.
     */
    private var shouldShowPendingAnimation: Boolean = false

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val layoutInflater: LayoutInflater = container.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val galleryMediaLayout: View = layoutInflater.inflate(R.layout.product_details_photo_item, container, false)

        val playButtonContainer: View = galleryMediaLayout.findViewById(R.id.play_button_container)
        val image: ImageView = galleryMediaLayout.findViewById(R.id.imageView)
        val viewFlipper: ViewFlipper = galleryMediaLayout.findViewById(R.id.viewFlipper)
        val videoHostingView: VideoHostingView = galleryMediaLayout.findViewById(R.id.videoHostingView)

        // transitionName exists from API 21; only page 0 gets the product image transition name,
        // so a shared-element transition can match only the first photo.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val transitionName: String = if (position == 0) {
                container.resources.getString(R.string.transition_name_product_image)
            } else {
                "dummy_transition"
            }
            image.transitionName = transitionName
        }

        when (files[position].type) {
            ServerAttachmentType.VIDEO -> {
                Timber.d("instantiateItem VIDEO_TYPE")
                if (!isFirstInstantiated) {
                    isFirstInstantiated = true
                    pendingPlayButtonAnimation = PlayButtonAnimationRunnable(playButtonContainer)
                    if (shouldShowPendingAnimation) {
                        pendingPlayButtonAnimation?.run()
                        pendingPlayButtonAnimation = null
                    }
                }
                // If the runnable is still pending, the button shows at full size now and later
                // drops to scale 0 before growing back.
                playButtonContainer.visible()
                instantiateImageType(files[position], image)
            }
            ServerAttachmentType.IMAGE -> instantiateImageType(files[position], image)
            ServerAttachmentType.YOUTUBE,
            ServerAttachmentType.YOUKU -> {
                Timber.d("instantiateItem YouTube/YouKu %s", files[position].type)

                // Hosted videos advance the flipper one child; the web view is set up only when
                // the file has a url, and the image still loads as for photos.
                viewFlipper.showNext()
                files[position].url?.let { videoHostingView.setupWebView(it, files[position].type) }
                playButtonContainer.visible()
                instantiateImageType(files[position], image)
            }
            else -> {
                Timber.d("instantiateItem UNKNOWN_TYPE")
                // Unknown types get a fixed drawable and no click listener.
                image.setImageResource(R.drawable.ic_blueberry_placeholder)
            }
        }

        // The inflated view is both the child added here and the key that isViewFromObject and
        // destroyItem compare against.
        container.addView(galleryMediaLayout, 0)
        return galleryMediaLayout
    }

    private fun instantiateImageType(file: GeekFile, imageView: ImageView) {
        Timber.d("instantiateItem IMAGE_TYPE")
        menuController.imageDownloader.downloadArtyGeekImage(imageView, file.imageName, R.drawable.image_placeholder)
        // The pager's current item is read at tap time, not the position this page was built for.
        imageView.setOnClickListener {
            onPhotoClickedListener?.onPhotoClicked(imageView, viewPager.currentItem)
        }
    }

    /**
     * Runs the stored animation once and drops it; before the first VIDEO page exists it only sets
     * the flag, and after the animation has run the flag has no further effect.
     */
    fun showPlayButtonAnimation() {
        if (pendingPlayButtonAnimation != null) {
            pendingPlayButtonAnimation!!.run()
            pendingPlayButtonAnimation = null
        } else {
            shouldShowPendingAnimation = true
        }
    }

    override fun getCount(): Int = files.size

    override fun destroyItem(view: ViewGroup, pos: Int, any: Any) {
        // The object is the page view returned by instantiateItem, so it is removed from the
        // container directly.
        view.removeView(any as View)
    }

    override fun isViewFromObject(view: View, any: Any): Boolean = view == any

    private class PlayButtonAnimationRunnable(private val mPlayButtonContainer: View) : Runnable {

        override fun run() {
            // The button starts visible at scale 0; post defers the grow animation to a later turn
            // of the UI thread, and ViewPropertyAnimator starts it without an explicit start call.
            mPlayButtonContainer.scaleX = 0f
            mPlayButtonContainer.scaleY = 0f
            mPlayButtonContainer.visibility = View.VISIBLE
            mPlayButtonContainer.post {
                mPlayButtonContainer.animate()
                    .scaleX(1f)
                    .scaleY(1f)
            }
        }

    }

    /**
     * Receives the tapped ImageView and the pager's current item at the time of the tap.
     */
    interface OnPhotoClickedListener {
        fun onPhotoClicked(sharedImage: ImageView, position: Int)
    }

}
