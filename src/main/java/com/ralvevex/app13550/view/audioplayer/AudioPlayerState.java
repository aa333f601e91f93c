/*
 * Playback states for an audio view, which starts in NONE.
 */
package com.ralvevex.app13550.view.audioplayer;

public enum AudioPlayerState {
    NONE,
    PLAY,
    PAUSE;
}
