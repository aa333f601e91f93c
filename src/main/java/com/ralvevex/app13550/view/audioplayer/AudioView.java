/*
 * Shows one audio clip's play/pause button, remaining-time label and Lottie playing animation, and
 * drives the ExoAudioPlayer given through setPlayer. A click calls play or stop depending on
 * mState. play registers this view for player progress and animation updates, and stop removes
 * both registrations. Progress callbacks update the remaining-time label and stop playback at the
 * end, while animation updates loop the middle of the Lottie animation during play. play uses the
 * player, the source and the click listener, so setPlayer, setPlayingFileSource and
 * setOnPlayPauseClickListener must be called before it.
 */
package com.ralvevex.app13550.view.audioplayer;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.ralvevex.app13550.R;
import com.ralvevex.app13550.util.extension.android.DrawableKt;
import com.geekapps.geekmedia.OnPreparedListener;
import com.geekapps.geekmedia.audio.ExoAudioPlayer;

import timber.log.Timber;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static java.util.concurrent.TimeUnit.MINUTES;

public class AudioView extends LinearLayout implements AudioViewController {

    public interface OnPlayPauseClickListener {
        void onPlayPauseClicked(AudioView audioView);
    }

    /**
     * Lottie progress bounds. While playing, reaching 0.75 jumps back to 0.25, so the 0.25 to 0.75
     * part loops; stop moves the animation to 1, its last frame.
     */
    private static final float ENTER_ANIMATION_VALUE = 0.25f;
    private static final float EXIT_ANIMATION_VALUE = 0.75f;
    private static final float END_ANIMATION_VALUE = 1f;

    private ExoAudioPlayer mPlayer;
    private ImageView mPlayPauseIv;
    private TextView mDurationTv;
    private LottieAnimationView mPlayingView;
    private OnPlayPauseClickListener mOnPlayPauseClickListener;
    private String mAudioSource;
    private AudioPlayerState mState = AudioPlayerState.NONE;
    /**
     * Last color given to setPlayButtonColor. A value of 0 means none was set, so play and stop
     * reapply the color only when it is non-zero.
     */
    private int mPlayPauseIvColor;

    /**
     * Clip length in ms, recorded when the player is prepared and used as the base for remaining
     * time; it is 0 until then.
     */
    private int mDurationValue = 0;

    /**
     * Records the clip length first, so invalidateProgress has a duration to subtract from, then
     * slides the label in.
     */
    private final OnPreparedListener mOnPreparedListener = new OnPreparedListener() {
        @Override
        public void onPrepared() {
            int duration = mPlayer.getDuration();
            mDurationValue = duration;
            mDurationTv.setVisibility(View.VISIBLE);
            mDurationTv.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_up));
            invalidateProgress(duration);
        }
    };

    public AudioView(Context context) {
        super(context);
        init(context);
    }

    public AudioView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AudioView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public AudioView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.content_audio_view, this);
        setGravity(Gravity.CENTER_VERTICAL);
        setClipChildren(false);

        mPlayPauseIv = findViewById(R.id.play_pause_iv);

        mDurationTv = findViewById(R.id.audio_file_time_tv);

        mPlayingView = findViewById(R.id.animation_view);

        // Any state other than PLAY, including NONE, starts playback; only PLAY makes the click
        // stop it.
        mPlayPauseIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mState != AudioPlayerState.PLAY) {
                    play();
                } else {
                    stop();
                }
            }
        });
    }

    @Override
    public void play() {
        Timber.d("play");
        // Registering here and removing in stop keeps progress and animation callbacks limited to
        // the time this view is playing.
        mPlayer.addOnProgressChangeListener(this);
        mPlayingView.addAnimatorUpdateListener(this);
        // Setting a new icon resource replaces the drawable, so any stored color must be applied
        // again to the new one.
        mPlayPauseIv.setImageResource(R.drawable.ic_pause_audio);
        if (mPlayPauseIvColor != 0) {
            setPlayButtonColor(mPlayPauseIvColor);
        }
        mPlayingView.playAnimation();
        mState = AudioPlayerState.PLAY;
        mPlayer.play(mAudioSource);
        // One listener instance for every play, so repeated plays do not stack callbacks.
        mPlayer.addOnPreparedListener(mOnPreparedListener);
        // The listener is told after playback starts, on every call to play, whether or not a
        // click caused it.
        mOnPlayPauseClickListener.onPlayPauseClicked(this);
    }

    @Override
    public void stop() {
        Timber.d("stop");
        mPlayer.removeOnProgressChangeListener(this);
        mPlayingView.removeUpdateListener(this);
        mPlayPauseIv.setImageResource(R.drawable.ic_play_audio);
        if (mPlayPauseIvColor != 0) {
            setPlayButtonColor(mPlayPauseIvColor);
        }
        // Stop returns to NONE rather than PAUSE, so the next click calls play with the source
        // again.
        mState = AudioPlayerState.NONE;
        mPlayer.stop();
        // Moves the animation to its final frame, since the PLAY-state loop in onAnimationUpdate
        // no longer applies.
        mPlayingView.setProgress(END_ANIMATION_VALUE);
        // Passing the full duration as elapsed time makes the remaining time come out as "00:00".
        setDuration(mDurationValue);
        // Slides out only a label that is showing; INVISIBLE keeps its space, so the row does not
        // shift.
        if (mDurationTv.getVisibility() == View.VISIBLE) {
            mDurationTv.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_down));
            mDurationTv.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void setDuration(int progress) {
        invalidateProgress(progress);
    }

    /**
     * Writes duration minus millis as mm:ss. For example, millis 95,000 is 1:35 and a duration of
     * 200,000 is 3:20; that gives 2 minutes and -15 seconds, which becomes 1 minute and 45
     * seconds, shown as "01:45".
     */
    private void invalidateProgress(long millis) {
        // progress
        int progressMinutes = (int) MILLISECONDS.toMinutes(millis);
        int progressSeconds = (int) (MILLISECONDS.toSeconds(millis) - MINUTES.toSeconds(progressMinutes));
        // duration
        int durationMinutes = (int) MILLISECONDS.toMinutes(mDurationValue);
        int durationSeconds = (int) (MILLISECONDS.toSeconds(mDurationValue) - MINUTES.toSeconds(durationMinutes));
        // result, borrowing a minute when the seconds part goes below zero
        int remainingMinutes = durationMinutes - progressMinutes;
        int remainingSeconds = durationSeconds - progressSeconds;
        if (remainingSeconds < 0) {
            remainingSeconds += 60;
            remainingMinutes--;
        }
        mDurationTv.setText(String.format("%02d:%02d", remainingMinutes, remainingSeconds));
    }

    public void setOnPlayPauseClickListener(OnPlayPauseClickListener listener) {
        mOnPlayPauseClickListener = listener;
    }

    /**
     * Only the first player is kept; once one is held, later calls are ignored.
     */
    public void setPlayer(ExoAudioPlayer player) {
        if (mPlayer == null) {
            mPlayer = player;
        }
    }

    public void setPlayingFileSource(String source) {
        mAudioSource = source;
    }

    /**
     * Compares the elapsed time in ms against the player's duration; at or past the end it calls
     * stop, which also removes this listener.
     */
    @Override
    public void onProgressChanged(int progress) {
        int duration = mPlayer.getDuration();
        setDuration(progress);
        boolean end = progress >= duration;
        if (end) {
            stop();
        }
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        final float progress = (float) animation.getAnimatedValue();
        // The state check matters because stop moves the animation to 1, and that frame must not
        // be pulled back to the loop start.
        if (mState == AudioPlayerState.PLAY && progress >= EXIT_ANIMATION_VALUE) {
            mPlayingView.setProgress(ENTER_ANIMATION_VALUE);
        }
    }

    public void setDurationViewTextColor(int color) {
        mDurationTv.setTextColor(color);
    }

    public void setLottieAnimation(int resId) {
        mPlayingView.setAnimation(resId);
    }

    /**
     * The color is stored as well as applied, so play and stop can reapply it after they change
     * the icon.
     */
    public void setPlayButtonColor(int color) {
        mPlayPauseIvColor = color;
        DrawableKt.colorizeDrawable(mPlayPauseIv.getDrawable(), color);
    }

    /**
     * Two views are equal when their duration, state, source, child views, click listener and
     * player all match by equals, with null fields matching only null.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AudioView)) return false;

        AudioView audioView = (AudioView) o;

        if (mDurationValue != audioView.mDurationValue) return false;
        if (mPlayPauseIv != null ? !mPlayPauseIv.equals(audioView.mPlayPauseIv) : audioView.mPlayPauseIv != null)
            return false;
        if (mDurationTv != null ? !mDurationTv.equals(audioView.mDurationTv) : audioView.mDurationTv != null)
            return false;
        if (mPlayingView != null ? !mPlayingView.equals(audioView.mPlayingView) : audioView.mPlayingView != null)
            return false;
        if (mState != audioView.mState) return false;
        if (mOnPlayPauseClickListener != null ? !mOnPlayPauseClickListener.equals(audioView.mOnPlayPauseClickListener) : audioView.mOnPlayPauseClickListener != null)
            return false;
        if (mPlayer != null ? !mPlayer.equals(audioView.mPlayer) : audioView.mPlayer != null)
            return false;
        return mAudioSource != null ? mAudioSource.equals(audioView.mAudioSource) : audioView.mAudioSource == null;
    }
}
