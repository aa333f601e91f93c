/*
 * Draws a thin green arc that grows from 0 to 360 degrees over 500 ms, starting at the bottom of
 * the view, and reports when the circle closes. The constructor prepares a stroke paint and an int
 * animator. onMeasure fits a centered square box for the arc. startAnimation feeds the animator's
 * values into mProgress and redraws on every frame, and stopAnimation empties the arc again.
 */
package com.ralvevex.app13550.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CircleProgress extends View {

    private static final int START_VALUE = 0;
    private static final int START_ANGLE = 90;
    private static final int END_VALUE = 360;
    private static final int ANIMATION_DURATION = 500;

    /**
     * Being static, this is computed once from the system display density when the class loads. At
     * density 3.0 the stroke is 6 px and PADDING is 24 px.
     */
    private static final int ARC_WIDTH_PX = dpToPx(2);
    private static final int CIRCLE_COLOR = Color.parseColor("#5CB99E");
    private static final int PADDING = ARC_WIDTH_PX*4;

    private RectF mArcRect = new RectF();
    private Paint mCirclePaint;
    private float mProgress = START_VALUE;
    private ValueAnimator mProgressAnimator;
    private OnAnimationEndListener mOnAnimationEndListener;

    public CircleProgress(Context context) {
        this(context, null);
    }

    public CircleProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attributeSet,
                      int defaultStyle) {
        initAnimationCircle();
        initProgressAnimator();
    }

    private void initAnimationCircle() {
        mCirclePaint = new Paint();
        mCirclePaint.setStyle(Paint.Style.STROKE);
        mCirclePaint.setAntiAlias(true);
        mCirclePaint.setStrokeWidth(ARC_WIDTH_PX);
        mCirclePaint.setColor(CIRCLE_COLOR);
    }

    private void initProgressAnimator() {
        mProgressAnimator = ValueAnimator.ofInt(START_VALUE, END_VALUE);
        mProgressAnimator.setDuration(ANIMATION_DURATION);
    }

    private static int dpToPx(int dp) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        return (int)(dp * density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int defaultHeight = getDefaultSize(getSuggestedMinimumHeight(),
                heightMeasureSpec);
        int defaultWidth = getDefaultSize(getSuggestedMinimumWidth(),
                widthMeasureSpec);
        int viewSizeMin = Math.min(defaultWidth, defaultHeight);
        viewSizeMin = viewSizeMin - getPaddingLeft();
        // Example: a 300x200 view with left padding 10 gives a side of min(300,200) - 10 = 190.
        // Then arcTop = 100 - 95 = 5 and arcLeft = 150 - 95 = 55. With PADDING 24 the box is
        // (79,29) to (221,171), a centered 142 px square. Only the left padding is subtracted.
        float arcTop = (defaultHeight/2)-(viewSizeMin/2);
        float arcLeft = (defaultWidth/2)-(viewSizeMin/2);
        mArcRect.set(arcLeft+PADDING, arcTop+PADDING, arcLeft+viewSizeMin-PADDING, arcTop+viewSizeMin-PADDING);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // mProgress is the sweep in degrees, drawn clockwise from START_ANGLE without lines to the
        // center.
        canvas.drawArc(mArcRect, START_ANGLE, mProgress, false, mCirclePaint);
    }

    public void startAnimation() {
        // Listeners are cleared first so repeated starts don't stack callbacks on the shared
        // animator.
        mProgressAnimator.removeAllUpdateListeners();
        mProgressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    mProgress = (int) valueAnimator.getAnimatedValue();
                    // The end listener fires only on the frame whose value is exactly 360, so a
                    // run cancelled before that never triggers it.
                    if (mOnAnimationEndListener != null && mProgress == END_VALUE) {
                        mOnAnimationEndListener.onProgressAnimationEnd();
                    }
                invalidate();
            }
        });
        mProgressAnimator.start();
    }

    public void stopAnimation() {
        // Progress is reset and a redraw requested before cancelling, so the arc clears even if
        // the animator never ran.
        mProgress = START_VALUE;
        invalidate();

        if (mProgressAnimator != null) {
            mProgressAnimator.cancel();
        }
    }

    public void setOnAnimationEndListener(OnAnimationEndListener onAnimationEndListener) {
        mOnAnimationEndListener = onAnimationEndListener;
    }

    public interface OnAnimationEndListener {
        void onProgressAnimationEnd();
    }
}
