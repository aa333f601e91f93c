/*
 * Extends PlayerView with a custom play button, restyled time bar and duration text, and a
 * thumbnail on the shutter view. Play, pause and seek from these controls go through an
 * AudioFocusControlDispatcher. A player listener re-syncs the play button's visibility whenever
 * the playback state or playWhenReady changes.
 */
package com.ralvevex.app13550.view.videoplayer

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.ralvevex.app13550.R
import com.ralvevex.app13550.util.extension.android.optionalView
import com.ralvevex.app13550.util.extension.android.view
import com.ralvevex.app13550.util.extension.android.visibleIf
import com.ralvevex.app13550.view.NoPaddingDefaultTimeBar
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.Player.STATE_ENDED
import com.google.android.exoplayer2.Player.STATE_IDLE
import com.google.android.exoplayer2.ui.PlayerView

open class StyleablePlayerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    PlayerView(context, attrs, defStyleAttr) {

    private val slashTv: TextView by view(R.id.slash_text_view)
    private val durationTv: TextView by view(R.id.exo_duration)
    private val timeBar: NoPaddingDefaultTimeBar by view(R.id.exo_progress)
    private val customPlayBtn: View by view(R.id.custom_play_button)
    /**
     * Exposed to subclasses so their own play and stop calls pass through the same audio focus
     * handling.
     */
    protected val controlDispatcher =
        AudioFocusControlDispatcher(this)
    private val shutterView by optionalView<View>(R.id.exo_shutter)
    private val playStateListener = object : Player.EventListener {
        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            syncPlayButtonState()
        }
    }

    init {
        setControlDispatcher(controlDispatcher)
        // A negative timeout keeps the controller visible instead of hiding it after a delay.
        setControllerShowTimeoutMs(-1)
        customPlayBtn.setOnClickListener {
            // Restart from the beginning once playback has ended
            if (player!!.playbackState == STATE_ENDED) {
                controlDispatcher.dispatchSeekTo(player!!, 0, 0)
            }
            // Always asks to play through the dispatcher, so focus is requested whenever the flag
            // is false.
            controlDispatcher.dispatchSetPlayWhenReady(player!!, true)
        }
    }

    override fun setPlayer(newPlayer: Player?) {
        // The outgoing player is unhooked and paused through the dispatcher before the switch,
        // which also abandons its audio focus.
        player?.run {
            removeListener(playStateListener)
            controlDispatcher.dispatchSetPlayWhenReady(this, false)
        }
        super.setPlayer(newPlayer)
        player?.run {
            addListener(playStateListener)
            // The controller is shown here only when a non-null player is set.
            showController()
        }
        // Also runs for null, which hides the button because syncPlayButtonState requires a
        // player.
        syncPlayButtonState()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Re-adds the listener that detaching removes, so the button keeps tracking the player
        // after reattachment.
        player?.addListener(playStateListener)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        player?.removeListener(playStateListener)
    }

    fun setThumbnail(thumbnail: Drawable) {
        // Has no effect when the layout has no exo_shutter view.
        shutterView?.background = thumbnail
    }

    fun setStyle(style: PlayerViewStyle) {
        setPlayedColor(style.playedColor)
        setTimeDurationColor(style.timeDurationColor)
        setScrubberDrawable(style.scrubber)
    }

    private fun setPlayedColor(color: Int) {
        timeBar.setPlayedColor(color)
        timeBar.setScrubberColor(color)
    }

    private fun setTimeDurationColor(color: Int) {
        slashTv.setTextColor(color)
        durationTv.setTextColor(color)
    }

    private fun setScrubberDrawable(drawable: Drawable) {
        timeBar.setScrubberDrawable(drawable)
    }

    /**
     * With playWhenReady true, STATE_BUFFERING counts as playing and hides the button, while
     * STATE_ENDED shows it.
     */
    private fun syncPlayButtonState() {
        customPlayBtn.visibleIf(player != null && !isPlaying())
    }

    private fun isPlaying(): Boolean = player!!.let {
        return@let it.playbackState != STATE_ENDED &&
            it.playbackState != STATE_IDLE &&
            it.playWhenReady
    }
}
