package com.ralvevex.app13550.util

import android.content.Context
import android.media.AudioManager

/**
 * The platform needs the same listener object to give focus up again, so each callback is wrapped
 * once and the wrapper kept until it is abandoned.
 */
private val focusListeners = HashMap<(Int) -> Unit, AudioManager.OnAudioFocusChangeListener>()

/**
 * Asks for lasting focus on the music stream; the callback gets every later focus change.
 */
@Synchronized
fun Context.requestAudioFocus(onAudioFocusChange: (Int) -> Unit): Boolean {
    val listener = focusListeners.getOrPut(onAudioFocusChange) {
        AudioManager.OnAudioFocusChangeListener { focusChange -> onAudioFocusChange(focusChange) }
    }
    val audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
    @Suppress("DEPRECATION")
    return audioManager.requestAudioFocus(listener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN) ==
            AudioManager.AUDIOFOCUS_REQUEST_GRANTED
}

/**
 * Does nothing for a callback that never asked for focus.
 */
@Synchronized
fun Context.abandonAudioFocus(onAudioFocusChange: (Int) -> Unit) {
    val listener = focusListeners.remove(onAudioFocusChange) ?: return
    val audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
    @Suppress("DEPRECATION")
    audioManager.abandonAudioFocus(listener)
}
