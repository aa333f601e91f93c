package com.ralvevex.app13550.view.cpb;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

import com.ralvevex.app13550.R;

import timber.log.Timber;

/**
 * A button that morphs into a spinning circle while an action runs, and back into a button when
 * the action succeeds or fails.
 * <p>
 * The state follows the progress value: 0 is idle, 1..99 is in progress, 100 is complete and -1 is
 * error. In indeterminate mode any progress between 1 and 99 shows an endless spinner; otherwise
 * the arc covers the given share of the circle.
 */
public class CircularProgressButton extends AppCompatButton {

    public static final int IDLE_STATE_PROGRESS = 0;
    public static final int START_PROGRESS = 50;
    public static final int SUCCESS_STATE_PROGRESS = 100;
    public static final int ERROR_STATE_PROGRESS = -1;

    private static final int MORPH_DURATION = 400;
    private static final int SPIN_DURATION = 1000;
    private static final float CORNER_RADIUS_DP = 4f;
    private static final float STROKE_WIDTH_DP = 2f;
    private static final float ARC_WIDTH_DP = 3f;
    private static final float MAX_SWEEP_ANGLE = 360f;
    private static final float INDETERMINATE_SWEEP_ANGLE = 90f;

    private enum State {
        IDLE, PROGRESS, COMPLETE, ERROR
    }

    private final GradientDrawable mBackgroundDrawable = new GradientDrawable();
    private final Paint mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mArcRect = new RectF();

    private State mState = State.IDLE;
    private int mProgress = IDLE_STATE_PROGRESS;
    private boolean mIndeterminateProgressMode;
    private boolean mMorphingInProgress;

    private int mFillColor;
    private int mErrorColor;
    private float mCornerRadius;
    private float mStrokeWidth;

    private CharSequence mIdleText;
    private CharSequence mCompleteText;
    private CharSequence mErrorText;

    /**
     * 0 shows the full button, 1 shows the circle of the progress state.
     */
    private float mMorphFraction = 0f;
    private float mSpinAngle = 0f;

    private ValueAnimator mMorphAnimator;
    private ValueAnimator mSpinAnimator;
    private StateManager mStateManager;

    public CircularProgressButton(Context context) {
        this(context, null);
    }

    public CircularProgressButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public CircularProgressButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        float density = getResources().getDisplayMetrics().density;
        mCornerRadius = CORNER_RADIUS_DP * density;
        mStrokeWidth = STROKE_WIDTH_DP * density;

        mFillColor = ContextCompat.getColor(context, R.color.colorPrimary);
        mErrorColor = ContextCompat.getColor(context, R.color.text_red_accent);

        // The idle text is the text given in the layout until setIdleText replaces it.
        mIdleText = getText();
        mCompleteText = mIdleText;
        mErrorText = mIdleText;

        mArcPaint.setStyle(Paint.Style.STROKE);
        mArcPaint.setStrokeCap(Paint.Cap.ROUND);
        mArcPaint.setStrokeWidth(ARC_WIDTH_DP * density);

        mBackgroundDrawable.setShape(GradientDrawable.RECTANGLE);
        applyBackgroundColor(mFillColor);
        // The button draws its own shape, morphing from a rectangle to a circle.
        setBackground(null);
        mStateManager = new StateManager(this);
    }

    /**
     * Fills the button with the given colour, with a border of the same colour, in every state
     * except error.
     */
    public void setFilledStyle(int color) {
        mFillColor = color;
        if (mState != State.ERROR) {
            applyBackgroundColor(color);
        }
        invalidate();
    }

    public void setIdleText(String text) {
        mIdleText = text;
        mCompleteText = text;
        mErrorText = text;
        if (mState == State.IDLE) {
            setText(text);
        }
    }

    public void setIndeterminateProgressMode(boolean indeterminateProgressMode) {
        mIndeterminateProgressMode = indeterminateProgressMode;
    }

    public int getProgress() {
        return mProgress;
    }

    /**
     * Moves the button to the state that the progress value stands for. While a morph animation
     * runs only the value is stored; StateManager reapplies it when the animation ends.
     */
    public void setProgress(int progress) {
        mProgress = progress;
        if (mMorphingInProgress || getWidth() == 0) {
            if (getWidth() == 0) {
                // Not laid out yet: apply the state without animation.
                applyStateWithoutAnimation(stateOf(progress));
            }
            return;
        }
        mStateManager.saveProgress(this);
        State newState = stateOf(progress);
        if (newState == mState) {
            invalidate();
            return;
        }
        Timber.d("progress %d: %s -> %s", progress, mState, newState);
        switch (newState) {
            case PROGRESS:
                morphToProgress();
                break;
            case COMPLETE:
                morphFromProgress(State.COMPLETE, mFillColor, mCompleteText);
                break;
            case ERROR:
                morphFromProgress(State.ERROR, mErrorColor, mErrorText);
                break;
            case IDLE:
                morphFromProgress(State.IDLE, mFillColor, mIdleText);
                break;
        }
    }

    public void setProgressStart() {
        setProgress(START_PROGRESS);
    }

    public void setProgressSuccess() {
        setProgress(SUCCESS_STATE_PROGRESS);
    }

    public void setProgressError() {
        setProgress(ERROR_STATE_PROGRESS);
    }

    /**
     * A click while the spinner runs is dropped, so one action cannot be started twice.
     */
    @Override
    public boolean performClick() {
        if (mState == State.PROGRESS) {
            return false;
        }
        return super.performClick();
    }

    private static State stateOf(int progress) {
        if (progress == IDLE_STATE_PROGRESS) {
            return State.IDLE;
        } else if (progress == ERROR_STATE_PROGRESS) {
            return State.ERROR;
        } else if (progress >= SUCCESS_STATE_PROGRESS) {
            return State.COMPLETE;
        } else {
            return State.PROGRESS;
        }
    }

    private void applyStateWithoutAnimation(State state) {
        stopSpinner();
        mState = state;
        switch (state) {
            case PROGRESS:
                mMorphFraction = 1f;
                setText(null);
                startSpinner();
                break;
            case ERROR:
                mMorphFraction = 0f;
                applyBackgroundColor(mErrorColor);
                setText(mErrorText);
                break;
            case COMPLETE:
                mMorphFraction = 0f;
                applyBackgroundColor(mFillColor);
                setText(mCompleteText);
                break;
            default:
                mMorphFraction = 0f;
                applyBackgroundColor(mFillColor);
                setText(mIdleText);
                break;
        }
        invalidate();
    }

    private void morphToProgress() {
        mState = State.PROGRESS;
        applyBackgroundColor(mFillColor);
        setText(null);
        startMorph(mMorphFraction, 1f, new OnAnimationEndListener() {
            @Override
            public void onAnimationEnd() {
                startSpinner();
            }
        });
    }

    private void morphFromProgress(final State state, int color, final CharSequence text) {
        stopSpinner();
        mState = state;
        applyBackgroundColor(color);
        startMorph(mMorphFraction, 0f, new OnAnimationEndListener() {
            @Override
            public void onAnimationEnd() {
                setText(text);
            }
        });
    }

    private void startMorph(float from, float to, final OnAnimationEndListener onAnimationEndListener) {
        if (mMorphAnimator != null) {
            mMorphAnimator.cancel();
        }
        mMorphingInProgress = true;
        mStateManager = new StateManager(this);
        mMorphAnimator = ValueAnimator.ofFloat(from, to);
        mMorphAnimator.setDuration(MORPH_DURATION);
        mMorphAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mMorphFraction = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mMorphAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mMorphingInProgress = false;
                onAnimationEndListener.onAnimationEnd();
                // A progress or enabled change made while morphing is applied now.
                mStateManager.checkState(CircularProgressButton.this);
            }
        });
        mMorphAnimator.start();
    }

    private void startSpinner() {
        stopSpinner();
        mSpinAnimator = ValueAnimator.ofFloat(0f, MAX_SWEEP_ANGLE);
        mSpinAnimator.setDuration(SPIN_DURATION);
        mSpinAnimator.setInterpolator(new LinearInterpolator());
        mSpinAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mSpinAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mSpinAngle = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mSpinAnimator.start();
    }

    private void stopSpinner() {
        if (mSpinAnimator != null) {
            mSpinAnimator.cancel();
            mSpinAnimator = null;
        }
    }

    private void applyBackgroundColor(int color) {
        mBackgroundDrawable.setColor(color);
        mBackgroundDrawable.setStroke((int) mStrokeWidth, color);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopSpinner();
        if (mMorphAnimator != null) {
            mMorphAnimator.cancel();
        }
        stopSpinner();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // The shape shrinks horizontally from the full width to a circle of the view's height.
        float fullHalfWidth = width / 2f;
        float circleHalfWidth = Math.min(width, height) / 2f;
        float halfWidth = fullHalfWidth - (fullHalfWidth - circleHalfWidth) * mMorphFraction;
        float centerX = width / 2f;
        int left = (int) (centerX - halfWidth);
        int right = (int) (centerX + halfWidth);
        mBackgroundDrawable.setCornerRadius(mCornerRadius + (circleHalfWidth - mCornerRadius) * mMorphFraction);
        mBackgroundDrawable.setBounds(left, 0, right, height);
        mBackgroundDrawable.draw(canvas);

        if (mState == State.PROGRESS && !mMorphingInProgress) {
            drawProgressArc(canvas, centerX, height / 2f, circleHalfWidth);
        }
        super.onDraw(canvas);
    }

    private void drawProgressArc(Canvas canvas, float centerX, float centerY, float radius) {
        float inset = mArcPaint.getStrokeWidth() * 2;
        float arcRadius = radius - inset;
        mArcRect.set(centerX - arcRadius, centerY - arcRadius, centerX + arcRadius, centerY + arcRadius);
        // The arc takes the text colour, so it stays visible on the filled circle.
        mArcPaint.setColor(getCurrentTextColor());
        if (mIndeterminateProgressMode) {
            canvas.drawArc(mArcRect, mSpinAngle - 90f, INDETERMINATE_SWEEP_ANGLE, false, mArcPaint);
        } else {
            float sweep = MAX_SWEEP_ANGLE * mProgress / SUCCESS_STATE_PROGRESS;
            canvas.drawArc(mArcRect, -90f, sweep, false, mArcPaint);
        }
    }
}
