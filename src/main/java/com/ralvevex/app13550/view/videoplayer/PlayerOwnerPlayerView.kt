package com.ralvevex.app13550.view.videoplayer

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import com.ralvevex.app13550.util.videoUrl
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util

/**
 * Creates its own SimpleExoPlayer when constructed. Playback starts as soon as a source is
 * prepared, because playWhenReady is already true.
 */
class PlayerOwnerPlayerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    StyleablePlayerView(context, attrs, defStyleAttr) {

    private val player: SimpleExoPlayer = SimpleExoPlayer.Builder(context).setTrackSelector(DefaultTrackSelector()).build().apply {
        playWhenReady = true
    }

    private val dataSourceFactory =
        DefaultDataSourceFactory(context, Util.getUserAgent(context, context.applicationInfo.name))

    init {
        setPlayer(player)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The player is stopped through the dispatcher, so audio focus is given up too. It is not
        // released and stays attached to this view.
        controlDispatcher.dispatchStop(player, false)
    }

    /**
     * videoName must not be null; the !! throws otherwise. Each call replaces the previously
     * prepared source.
     */
    fun play(videoName: String?) {
        val videoSource = ProgressiveMediaSource.Factory(dataSourceFactory)
            .createMediaSource(Uri.parse(videoUrl(videoName!!)))
        player.prepare(videoSource)
        // Through the dispatcher, which asks for audio focus before playback starts.
        controlDispatcher.dispatchSetPlayWhenReady(player, true)
    }
}
