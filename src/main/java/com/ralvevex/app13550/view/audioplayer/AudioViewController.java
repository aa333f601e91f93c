/*
 * Contract for an audio view that combines play, stop and time display with player progress and
 * animator update callbacks.
 */
package com.ralvevex.app13550.view.audioplayer;

import android.animation.ValueAnimator;

import com.geekapps.geekmedia.OnProgressChangeListener;

public interface AudioViewController extends OnProgressChangeListener, ValueAnimator.AnimatorUpdateListener {

    void play();

    void stop();

    void setDuration(int progress);
}
