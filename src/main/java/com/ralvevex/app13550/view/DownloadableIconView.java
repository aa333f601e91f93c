/*
 * An icon tile with a Lottie animation on top that shows download progress. startDownloading plays
 * the animation once. While downloading, the update listener jumps back from 0.82 to 0.18, so the
 * middle segment repeats. completeDownloading clears the downloading flag, which lets the
 * animation run on to its end. At that point the animation view is hidden and the stored end
 * callback runs. cancelDownloading resets both flags and rewinds to the start, and setIsDownloaded
 * hides or shows the animation directly.
 */
package com.ralvevex.app13550.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.ralvevex.app13550.R;

public class DownloadableIconView extends FrameLayout implements ValueAnimator.AnimatorUpdateListener {

    private static final float DOWNLOADING_END_VALUE = 0.82f;
    private static final float DOWNLOADING_START_VALUE = 0.18f;

    private LottieAnimationView mAnimationView;
    private ImageView mIconView;

    private boolean mIsDownloading = false;
    private boolean mIsDownloaded = false;

    private Runnable mOnAnimationEnd = null;

    public DownloadableIconView(Context context) {
        super(context);

        init(context);
    }

    public DownloadableIconView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public DownloadableIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.content_downloadable_icon_view, this);
        setBackgroundResource(R.drawable.background_store_icon);
        mIconView = findViewById(R.id.icon);
        mAnimationView = findViewById(R.id.animation_view);
        mAnimationView.addAnimatorUpdateListener(this);
    }

    public void setAnimationProgress(float animationProgress) {
        mAnimationView.setProgress(animationProgress);
    }

    public void startDownloading() {
        // A start request while downloading or after completion is ignored, so the animation is
        // not restarted.
        if ((mIsDownloading || mIsDownloaded) == false) {
            mIsDownloading = true;
            mAnimationView.playAnimation();
        }
    }

    public void completeDownloading(Runnable onAnimationEnd) {
        mIsDownloading = false;
        mIsDownloaded = true;
        // The callback is only stored here. It runs later, in onAnimationUpdate, once progress
        // reaches 1.0.
        mOnAnimationEnd = onAnimationEnd;
    }

    public void cancelDownloading() {
        mIsDownloaded = false;
        mIsDownloading = false;
        mAnimationView.cancelAnimation();
        mAnimationView.setProgress(0.0f);
    }

    public void setIsDownloaded(boolean isDownloaded) {
        mIsDownloaded = isDownloaded;
        mAnimationView.setVisibility(isDownloaded ? GONE : VISIBLE);
    }

    public boolean isDownloaded() {
        return mIsDownloaded;
    }

    public ImageView iconView() {
        return mIconView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        final float progress = (float)animation.getAnimatedValue();
        if (mIsDownloading) {
            // Loop the downloading segment until the download completes
            if (progress >= DOWNLOADING_END_VALUE) {
                mAnimationView.setProgress(DOWNLOADING_START_VALUE);
            }
        }
        // At the end of the animation the overlay is hidden to reveal the icon, and the completion
        // callback runs if one is set.
        if (progress >= 1.0f) {
            mAnimationView.setVisibility(GONE);
            if (mOnAnimationEnd != null) {
                mOnAnimationEnd.run();
            }
        }
    }
}
