/*
 * Drives the video area of a feed item. setModel sizes the media container, styles the player
 * view, loads the thumbnail and records the video URI. setExoPlayer then attaches a player (or
 * none) and prepares that URI. setModel must run first, because setExoPlayer reads the lateinit
 * source and model. Both the fullscreen button and the thumbnail play button open the fullscreen
 * screen.
 */
package com.ralvevex.app13550.recycler.holder.feed

import android.net.Uri
import android.view.View
import android.widget.ImageView
import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.base.BaseContract
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.model.feed.FeedModel
import com.ralvevex.app13550.util.videoUrl
import com.ralvevex.app13550.util.extension.android.visibleIf
import com.ralvevex.app13550.util.extension.model.feed.firstFileName
import com.ralvevex.app13550.util.extension.model.feed.firstThumbnail
import com.ralvevex.app13550.util.extension.model.feed.firstAttachment
import com.ralvevex.app13550.view.feed.BaseFeedVideoView
import com.ralvevex.app13550.view.feed.adjustMediaContainerHeight
import com.ralvevex.app13550.view.videoplayer.StyleablePlayerView
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.upstream.DataSource

class VideoViewController(private val menuController: MenuController, root: BaseFeedVideoView) {

    private val mediaContainer = root.findViewById<View>(R.id.media_container)
    private val videoSpv = root.findViewById<StyleablePlayerView>(R.id.videoSpv)
    private val thumbnailIv = root.findViewById<ImageView>(R.id.thumbnailView)
    private val thumbnailPlayBtn = root.findViewById<View>(R.id.thumbnailPlayButton)
    private val openFullscreenBtn = root.findViewById<View>(R.id.openFullscreenButton)

    private lateinit var model: FeedModel
    /**
     * Built from the model's first file name in setModel. It is read by setExoPlayer, which throws
     * if setModel has not run yet.
     */
    private lateinit var source: Uri

    fun setModel(model: FeedModel) {
        adjustMediaContainerHeight(mediaContainer, model)
        this.model = model

        val feedTemplate = menuController.feedTemplate
        // The menu controller must also be a BaseContract, or this cast throws.
        videoSpv.setStyle(feedTemplate.getVideoViewStyle(menuController as BaseContract, videoSpv.context))

        val imageDownloader = menuController.imageDownloader
        imageDownloader.downloadArtyGeekImage(thumbnailIv, model.firstThumbnail())

        openFullscreenBtn.setOnClickListener { openFullScreen(model) }
        source = Uri.parse(videoUrl(model.firstFileName()))
    }

    fun setExoPlayer(exoPlayer: SimpleExoPlayer?, dataSourceFactory: DataSource.Factory, playReqeustListener: (Unit) -> Unit) {
        // Assigning null detaches any player from the view.
        videoSpv.player = exoPlayer
        val factory = ProgressiveMediaSource.Factory(dataSourceFactory)
        val mediaSource: MediaSource = factory.createMediaSource(source)
        // With a null player, nothing is prepared, and the media source built above goes unused.
        exoPlayer?.prepare(mediaSource)

        // The static thumbnail and its play button appear only when no player is attached. They
        // cover the case where inline playback is unavailable.
        thumbnailIv.visibleIf(exoPlayer == null)
        thumbnailPlayBtn.visibleIf(exoPlayer == null)
        thumbnailPlayBtn.setOnClickListener { openFullScreen(model) }
    }

    fun openFullScreen(model: FeedModel) {
        val navigationController = menuController.navigationController
        // Requires a first attachment with a non-null file name; otherwise the non-null assertion
        // throws. The thumbnail view is passed along with the thumbnail name.
        navigationController.goVideoFullScreen(thumbnailIv, model.firstAttachment?.thumbnail, model.firstAttachment?.fileName!!)
    }
}
