// Stand-in for rambler's SwipeLayout (ru.rambler.libs.swipe_layout.SwipeLayout, not served by any
// registry). Only the members the app calls. The library's own layout attributes are not available
// here, so the roles of the children come from android:layout_gravity: a child with gravity left
// (or start) is the left view, one with right (or end) the right view, and the first other child is
// the centre view, which fills the width. The side views sit just outside the centre, as high as it,
// and are revealed by dragging the centre sideways: a swipe to the right shows the left view, a swipe
// to the left shows the right view. On release it settles fully open on the side that is more than
// half shown, or closed. reset() closes it at once. A tap on a clickable layout clicks it.
package ru.rambler.libs.swipe_layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SwipeLayout extends FrameLayout {

    private static final long SETTLE_MS = 200;

    private final int touchSlop;
    private boolean swipeEnabled = true;
    private boolean leftSwipeEnabled = true;
    private boolean rightSwipeEnabled = true;

    private View centerView;
    private View leftView;
    private View rightView;

    private float offset;
    private float downX;
    private float downY;
    private float downOffset;
    private boolean dragging;
    private ValueAnimator settleAnimator;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Closes the layout immediately, without animation. */
    public void reset() {
        if (settleAnimator != null) {
            settleAnimator.cancel();
            settleAnimator = null;
        }
        dragging = false;
        setOffset(0f);
    }

    public boolean isSwipeEnabled() {
        return swipeEnabled;
    }

    public void setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
    }

    /** Whether a swipe to the left (showing the right view) is allowed. */
    public void setLeftSwipeEnabled(boolean enabled) {
        leftSwipeEnabled = enabled;
    }

    /** Whether a swipe to the right (showing the left view) is allowed. */
    public void setRightSwipeEnabled(boolean enabled) {
        rightSwipeEnabled = enabled;
    }

    // ---- layout ----

    private void findRoles() {
        centerView = null;
        leftView = null;
        rightView = null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int gravity = ((LayoutParams) child.getLayoutParams()).gravity;
            int horizontal = gravity == LayoutParams.UNSPECIFIED_GRAVITY ? 0
                    : Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
            if (horizontal == Gravity.LEFT && leftView == null) {
                leftView = child;
            } else if (horizontal == Gravity.RIGHT && rightView == null) {
                rightView = child;
            } else if (centerView == null) {
                centerView = child;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        findRoles();
        if (centerView == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        measureChildWithMargins(centerView, widthMeasureSpec, 0, heightMeasureSpec, 0);
        int width = resolveSize(centerView.getMeasuredWidth() + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(centerView.getMeasuredHeight() + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        int contentWidth = width - getPaddingLeft() - getPaddingRight();
        int contentHeight = height - getPaddingTop() - getPaddingBottom();
        centerView.measure(MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.EXACTLY));
        for (View side : new View[]{leftView, rightView}) {
            if (side == null) continue;
            LayoutParams lp = (LayoutParams) side.getLayoutParams();
            int widthSpec = lp.width >= 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.AT_MOST);
            side.measure(widthSpec, MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        findRoles();
        if (centerView == null) {
            super.onLayout(changed, left, top, right, bottom);
            return;
        }
        int l = getPaddingLeft();
        int t = getPaddingTop();
        int r = right - left - getPaddingRight();
        int b = bottom - top - getPaddingBottom();
        centerView.layout(l, t, r, b);
        if (leftView != null) {
            leftView.layout(l - leftView.getMeasuredWidth(), t, l, b);
        }
        if (rightView != null) {
            rightView.layout(r, t, r + rightView.getMeasuredWidth(), b);
        }
        setOffset(Math.max(minOffset(), Math.min(maxOffset(), offset)));
    }

    private float maxOffset() {
        return leftView != null && leftView.getVisibility() != GONE ? leftView.getMeasuredWidth() : 0;
    }

    private float minOffset() {
        return rightView != null && rightView.getVisibility() != GONE ? -rightView.getMeasuredWidth() : 0;
    }

    private void setOffset(float value) {
        offset = value;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationX(value);
        }
    }

    // ---- touch ----

    private boolean canDrag(float dx) {
        if (!swipeEnabled) return false;
        float next = downOffset + dx;
        if (next > 0 && !rightSwipeEnabled && downOffset >= 0) return false;
        if (next < 0 && !leftSwipeEnabled && downOffset <= 0) return false;
        return next > 0 ? maxOffset() > 0 || downOffset != 0 : minOffset() < 0 || downOffset != 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                downOffset = offset;
                dragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                return startDragIfNeeded(event);
            default:
                return false;
        }
    }

    private boolean startDragIfNeeded(MotionEvent event) {
        if (dragging) return true;
        float dx = event.getX() - downX;
        float dy = event.getY() - downY;
        if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy) && canDrag(dx)) {
            dragging = true;
            downX = event.getX();
            if (settleAnimator != null) {
                settleAnimator.cancel();
                settleAnimator = null;
            }
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                downOffset = offset;
                dragging = false;
                return swipeEnabled;
            case MotionEvent.ACTION_MOVE:
                if (startDragIfNeeded(event)) {
                    float min = leftSwipeEnabled || downOffset < 0 ? minOffset() : 0;
                    float max = rightSwipeEnabled || downOffset > 0 ? maxOffset() : 0;
                    setOffset(Math.max(min, Math.min(max, downOffset + event.getX() - downX)));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    settle();
                } else if (event.getActionMasked() == MotionEvent.ACTION_UP && isClickable()) {
                    performClick();
                }
                dragging = false;
                return true;
            default:
                return true;
        }
    }

    private void settle() {
        float target = 0f;
        if (offset > 0 && offset > maxOffset() / 2) target = maxOffset();
        if (offset < 0 && offset < minOffset() / 2) target = minOffset();
        settleAnimator = ValueAnimator.ofFloat(offset, target);
        settleAnimator.setDuration(SETTLE_MS);
        settleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Float) animation.getAnimatedValue());
            }
        });
        settleAnimator.start();
    }
}
