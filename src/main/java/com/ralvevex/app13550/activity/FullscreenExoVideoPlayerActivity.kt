package com.ralvevex.app13550.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView

import androidx.core.view.ViewCompat

import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.base.BaseActivity
import com.ralvevex.app13550.activity.fullscreenimagegallery.BaseFullscreenImageGalleryActivity
import com.ralvevex.app13550.view.videoplayer.PlayerOwnerPlayerView

import timber.log.Timber

/**
 * Plays one server video full screen in the app's ExoPlayer view, styled by the feed template.
 * The thumbnail, when there is one, fills the player until the first frame is drawn; the tapped
 * thumbnail is the shared element of the opening transition.
 */
class FullscreenExoVideoPlayerActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fullscreen_exo_video_player)
        val imageName = intent.getStringExtra(IMAGE_NAME_EXTRA)
        val videoName = intent.getStringExtra(VIDEO_NAME_EXTRA)
        Timber.d("onCreate, imageName $imageName, videoName $videoName")

        val videoView = findViewById<PlayerOwnerPlayerView>(R.id.videoView)
        ViewCompat.setTransitionName(videoView, getString(R.string.transition_name_photo))
        videoView.setStyle(feedTemplate.getVideoViewStyle(this, this))
        if (!imageName.isNullOrEmpty()) {
            imageDownloader.downloadArtyGeekDrawable(imageName) { videoView.setThumbnail(it) }
        }
        videoView.play(videoName)
    }

    companion object {

        private const val IMAGE_NAME_EXTRA = "IMAGE_NAME_EXTRA"
        private const val VIDEO_NAME_EXTRA = "VIDEO_NAME_EXTRA"

        /**
         * imageName is the video's thumbnail and may be null.
         */
        @JvmStatic
        fun start(activity: Activity, sharedImage: ImageView, imageName: String?, videoName: String) {
            val intent = Intent(activity, FullscreenExoVideoPlayerActivity::class.java).apply {
                putExtra(IMAGE_NAME_EXTRA, imageName)
                putExtra(VIDEO_NAME_EXTRA, videoName)
            }
            activity.startActivity(intent, BaseFullscreenImageGalleryActivity.createActivityOptions(sharedImage))
        }
    }
}
