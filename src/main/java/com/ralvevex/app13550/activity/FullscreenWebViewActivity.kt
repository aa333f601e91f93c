/*
 * Shows one hosted video attachment full screen. startMe puts the attachment's URL and type into
 * the intent, and onCreate reads them back into VideoHostingView.setupWebView. The activity's
 * pause, resume and destroy callbacks are then forwarded to that view, so the embedded page
 * follows the screen's lifecycle.
 */
package com.ralvevex.app13550.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.base.BaseActivity
import com.ralvevex.app13550.model.file.ServerAttachmentType
import com.ralvevex.app13550.model.serverattachment.ServerAttachment
import com.ralvevex.app13550.view.VideoHostingView

import timber.log.Timber

/**
 * Plays a hosted video (YouTube, Youku) of an attachment full screen in the embedded web player.
 */
class FullscreenWebViewActivity : BaseActivity() {

    private lateinit var videoHostingView: VideoHostingView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fullscreen_web_view)
        val url = intent.getStringExtra(VIDEO_HOSTING_URL_EXTRA)
        // The type travels as a Serializable extra. The nullable cast lets a missing extra arrive
        // as null instead of throwing.
        val type = intent.getSerializableExtra(VIDEO_HOSTING_TYPE_EXTRA) as ServerAttachmentType?
        Timber.d("onCreate, url $url, type $type")

        videoHostingView = findViewById(R.id.videoHostingView)
        videoHostingView.setupWebView(url, type)
    }

    override fun onPause() {
        super.onPause()
        // Forwarded so the web player is paused whenever the screen is hidden; onResume undoes it.
        videoHostingView.onPause()
    }

    override fun onResume() {
        super.onResume()
        videoHostingView.onResume()
    }

    override fun onDestroy() {
        // Stops the player page; the view is not reused.
        videoHostingView.destroy()
        super.onDestroy()
    }

    companion object {

        /**
         * The keys are private, so startMe is the only way to fill these extras.
         */
        private const val VIDEO_HOSTING_URL_EXTRA = "VIDEO_HOSTING_URL_EXTRA"
        private const val VIDEO_HOSTING_TYPE_EXTRA = "VIDEO_HOSTING_TYPE_EXTRA"

        @JvmStatic
        fun startMe(context: Context, attachment: ServerAttachment) {
            val intent = Intent(context, FullscreenWebViewActivity::class.java).apply {
                putExtra(VIDEO_HOSTING_URL_EXTRA, attachment.url)
                putExtra(VIDEO_HOSTING_TYPE_EXTRA, attachment.type)
            }
            // Unlike the image and ExoPlayer screens, no shared-element transition options are
            // passed here.
            context.startActivity(intent)
        }
    }
}
