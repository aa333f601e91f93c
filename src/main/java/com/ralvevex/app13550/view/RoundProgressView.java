/*
 * Combines a CircleProgress ring, a centred image and a check mark that starts scaled to zero. The
 * check mark grows to full size when the ring reports that its animation has ended.
 * startProgressAnimation and stopProgressAnimation both shrink the check mark back to zero and
 * stop the ring, and start then restarts it. On every measure pass, the image is sized to half of
 * the ring's measured width and height.
 */
package com.ralvevex.app13550.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ralvevex.app13550.R;

import timber.log.Timber;

public class RoundProgressView extends FrameLayout implements CircleProgress.OnAnimationEndListener {

    private static final int START_SCALE_VALUE = 0;
    private static final int END_SCALE_VALUE = 1;

    private CircleProgress mProgress;
    private ImageView mCheckBox;
    private ImageView mMainImage;

    private ViewPropertyAnimator mCheckBoxAnimator;

    public RoundProgressView(Context context) {
        super(context);
        init();
    }

    public RoundProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RoundProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.round_progress_view, this);
        mProgress = findViewById(R.id.progress);
        mCheckBox = findViewById(R.id.check_box);
        mMainImage = findViewById(R.id.image);
        // One animator is kept so that hideReadyView can cancel a running grow animation before it
        // resets the scale.
        mCheckBoxAnimator = mCheckBox.animate();
        mProgress.setOnAnimationEndListener(this);

        // The check mark is hidden by scaling it to zero, not by changing its visibility, so it
        // can later grow into view.
        hideReadyView();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Runs after super so the ring's measured size is known; a 200 x 200 px ring gives a 100 x
        // 100 px image.
        initMainImageSize();
    }

    private void initMainImageSize() {
        ViewGroup.LayoutParams lp = mMainImage.getLayoutParams();
        Timber.d(mProgress.getMeasuredWidth() + " " + mProgress.getMeasuredHeight());
        lp.width = mProgress.getMeasuredWidth() / 2;
        lp.height = mProgress.getMeasuredHeight() / 2;
        mMainImage.setLayoutParams(lp);
    }

    private void hideReadyView() {
        // Cancelling first stops a running scale animation from overwriting the zero scale set
        // below.
        mCheckBoxAnimator.cancel();
        mCheckBox.setScaleX(START_SCALE_VALUE);
        mCheckBox.setScaleY(START_SCALE_VALUE);
    }

    public void startProgressAnimation() {
        // Stopping first resets the check mark and the ring, so a restart always begins from a
        // hidden check mark.
        stopProgressAnimation();
        mProgress.startAnimation();
    }

    public void stopProgressAnimation() {
        // cancel previously started animations
        hideReadyView();
        mProgress.stopAnimation();
    }

    public void setMainImage(int resId) {
        mMainImage.setImageResource(resId);
    }

    public ImageView getImage() {
        return mMainImage;
    }

    @Override
    public void onProgressAnimationEnd() {
        // The ring calls this when its animation ends; both axes animate from the current scale,
        // zero after a reset, up to full size.
        mCheckBoxAnimator.scaleX(END_SCALE_VALUE).scaleY(END_SCALE_VALUE).start();
    }
}
