/*
 * Wraps the default ExoPlayer control dispatcher so that play and stop commands also request or
 * abandon audio focus. A focus-change listener pauses playback through this same dispatch path and
 * keeps the hasAudioFocus flag current.
 */
package com.ralvevex.app13550.view.videoplayer

import android.media.AudioManager.AUDIOFOCUS_GAIN
import android.media.AudioManager.AUDIOFOCUS_LOSS
import com.ralvevex.app13550.util.abandonAudioFocus
import com.ralvevex.app13550.util.requestAudioFocus
import com.google.android.exoplayer2.DefaultControlDispatcher
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerView

class AudioFocusControlDispatcher(private val playerView: PlayerView) : DefaultControlDispatcher() {

    /**
     * Held per dispatcher instance, so each view tracks its own focus state.
     */
    private var hasAudioFocus = false

    // Pauses playback when audio focus is lost for good
    private val onAudioFocusChangeListener: (Int) -> Unit = { focusChange: Int ->
        when (focusChange) {
            // A permanent loss pauses through this dispatcher. That call also abandons focus and
            // clears the flag, and the next assignment clears it again.
            AUDIOFOCUS_LOSS -> {
                dispatchSetPlayWhenReady(playerView.player!!, false)
                hasAudioFocus = false
            }
            AUDIOFOCUS_GAIN -> hasAudioFocus = true
        }
    }

    override fun dispatchSetPlayWhenReady(player: Player, playWhenReady: Boolean): Boolean {
        when (playWhenReady) {
            true -> {
                // Focus is requested only while the flag is false. The flag becomes true only when
                // the listener reports AUDIOFOCUS_GAIN, not from this request itself.
                if (!hasAudioFocus) {
                    playerView.context.requestAudioFocus(onAudioFocusChangeListener)
                }
            }
            false -> {
                playerView.context.abandonAudioFocus(onAudioFocusChangeListener)
                hasAudioFocus = false
            }
        }
        // The underlying play or pause always runs, whether or not focus was requested or granted.
        return super.dispatchSetPlayWhenReady(player, playWhenReady)
    }

    /**
     * Stopping gives up focus exactly as pausing does.
     */
    override fun dispatchStop(player: Player, reset: Boolean): Boolean {
        playerView.context.abandonAudioFocus(onAudioFocusChangeListener)
        hasAudioFocus = false
        return super.dispatchStop(player, reset)
    }
}
