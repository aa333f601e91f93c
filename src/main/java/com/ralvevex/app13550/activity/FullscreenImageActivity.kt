package com.ralvevex.app13550.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView

import androidx.core.view.ViewCompat

import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.base.BaseActivity
import com.ralvevex.app13550.activity.fullscreenimagegallery.BaseFullscreenImageGalleryActivity
import com.ralvevex.app13550.view.TouchImageView

import timber.log.Timber

/**
 * One server image full screen in a zoomable view. The image the user tapped is the shared
 * element of the opening transition.
 */
class FullscreenImageActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fullscreen_image)
        val imageName = intent.getStringExtra(IMAGE_NAME_EXTRA)
        Timber.d("onCreate, imageName $imageName")

        val imageView = findViewById<TouchImageView>(R.id.fullscreenImage)
        // Same name as the one given to the tapped image in createActivityOptions.
        ViewCompat.setTransitionName(imageView, getString(R.string.transition_name_photo))
        imageDownloader.downloadArtyGeekImage(imageView, imageName, R.drawable.image_placeholder_black)
    }

    companion object {

        private const val IMAGE_NAME_EXTRA = "IMAGE_NAME_EXTRA"

        @JvmStatic
        fun start(activity: Activity, sharedImage: ImageView, imageName: String) {
            val intent = Intent(activity, FullscreenImageActivity::class.java).apply {
                putExtra(IMAGE_NAME_EXTRA, imageName)
            }
            activity.startActivity(intent, BaseFullscreenImageGalleryActivity.createActivityOptions(sharedImage))
        }
    }
}
