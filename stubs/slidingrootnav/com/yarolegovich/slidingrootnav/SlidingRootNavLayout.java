// Stand-in for sliding-root-nav's com.yarolegovich.slidingrootnav.SlidingRootNavLayout (the library is
// not served by any registry). The layout holds the menu (behind) and the activity's content (in
// front). Opening slides the content towards the gravity's opposite side by 180dp and scales it to
// 65%, showing the menu; the content can be dragged horizontally unless the menu is locked. When the
// menu is open and content is not clickable, a tap on the content closes the menu. Drag listeners hear
// onDragStart when the content starts moving and onDragEnd once it has settled open or closed.
package com.yarolegovich.slidingrootnav;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.yarolegovich.slidingrootnav.callback.DragStateListener;

import java.util.ArrayList;
import java.util.List;

public class SlidingRootNavLayout extends FrameLayout implements SlidingRootNav {

    /**
     * Drag distance and end scale are fixed here at the library's defaults of 180dp and 0.65,
     * which the library's builder lets an app change.
     */
    private static final int MAX_DRAG_DP = 180;
    private static final float END_SCALE = 0.65f;
    private static final long SETTLE_DURATION_MS = 250;

    private final List<DragStateListener> dragStateListeners = new ArrayList<>();
    private final int maxDragDistance;
    private final int touchSlop;
    private final int minFlingVelocity;

    private View contentRoot;
    private SlideGravity gravity = SlideGravity.LEFT;
    private boolean contentClickableWhenMenuOpened = true;
    private boolean menuLocked;

    /** 0 = closed, 1 = open. */
    private float progress;
    private boolean moving;
    private ValueAnimator settleAnimator;

    private float downX;
    private float downY;
    private float downProgress;
    private boolean dragging;
    private boolean downOnContent;
    private VelocityTracker velocityTracker;

    public SlidingRootNavLayout(Context context) {
        super(context);
        maxDragDistance = (int) (MAX_DRAG_DP * context.getResources().getDisplayMetrics().density);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
    }

    void setContentRoot(View contentRoot) {
        this.contentRoot = contentRoot;
        showMenuBehind();
    }

    /** The menu (first child) shows only while the content is moved away from it. */
    private void showMenuBehind() {
        View menu = getChildAt(0);
        if (menu != null && menu != contentRoot) menu.setVisibility(progress == 0f ? INVISIBLE : VISIBLE);
    }

    void setGravity(SlideGravity gravity) {
        this.gravity = gravity;
    }

    void setContentClickableWhenMenuOpened(boolean clickable) {
        contentClickableWhenMenuOpened = clickable;
    }

    public void addDragStateListener(DragStateListener listener) {
        dragStateListeners.add(listener);
    }

    @Override
    public SlidingRootNavLayout getLayout() {
        return this;
    }

    @Override
    public boolean isMenuClosed() {
        return !moving && progress == 0f;
    }

    @Override
    public boolean isMenuOpened() {
        return !moving && progress == 1f;
    }

    @Override
    public boolean isMenuLocked() {
        return menuLocked;
    }

    @Override
    public void setMenuLocked(boolean locked) {
        menuLocked = locked;
    }

    @Override
    public void openMenu() {
        settleTo(1f);
    }

    @Override
    public void closeMenu() {
        settleTo(0f);
    }

    // ---- movement ----

    private int direction() {
        return gravity == SlideGravity.LEFT ? 1 : -1;
    }

    /**
     * Only the content's scale and horizontal translation follow progress in this stub; the
     * library by default also raises the content's elevation from 0 to 8dp as the menu opens.
     */
    private void applyProgress(float value) {
        progress = Math.max(0f, Math.min(1f, value));
        if (contentRoot == null) return;
        float scale = 1f - (1f - END_SCALE) * progress;
        contentRoot.setPivotX(gravity == SlideGravity.LEFT ? 0f : contentRoot.getWidth());
        contentRoot.setPivotY(contentRoot.getHeight() / 2f);
        contentRoot.setScaleX(scale);
        contentRoot.setScaleY(scale);
        contentRoot.setTranslationX(direction() * maxDragDistance * progress);
        showMenuBehind();
    }

    private void startMoving() {
        if (moving) return;
        moving = true;
        for (DragStateListener listener : new ArrayList<>(dragStateListeners)) {
            listener.onDragStart();
        }
    }

    private void endMoving() {
        moving = false;
        boolean opened = progress == 1f;
        for (DragStateListener listener : new ArrayList<>(dragStateListeners)) {
            listener.onDragEnd(opened);
        }
    }

    private void settleTo(final float target) {
        if (settleAnimator != null) {
            settleAnimator.cancel();
            settleAnimator = null;
        }
        if (!moving && progress == target) return;
        startMoving();
        ValueAnimator animator = ValueAnimator.ofFloat(progress, target);
        animator.setDuration((long) (SETTLE_DURATION_MS * Math.abs(target - progress)));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                applyProgress((Float) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (cancelled) return;
                settleAnimator = null;
                applyProgress(target);
                endMoving();
            }
        });
        settleAnimator = animator;
        animator.start();
    }

    // ---- touch ----

    private boolean isOnContent(MotionEvent event) {
        if (contentRoot == null) return false;
        Rect bounds = new Rect();
        contentRoot.getHitRect(bounds);
        return bounds.contains((int) event.getX(), (int) event.getY());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                downProgress = progress;
                dragging = false;
                downOnContent = isOnContent(event);
                trackVelocity(event);
                // An open menu whose content is not clickable takes every touch on the content.
                return progress > 0f && downOnContent && !contentClickableWhenMenuOpened;
            case MotionEvent.ACTION_MOVE:
                trackVelocity(event);
                return shouldStartDrag(event);
            default:
                return false;
        }
    }

    private boolean shouldStartDrag(MotionEvent event) {
        if (menuLocked || dragging) return dragging;
        float dx = event.getX() - downX;
        float dy = event.getY() - downY;
        if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
            float next = downProgress + direction() * dx / maxDragDistance;
            // A closed menu only starts dragging towards opening, an open one towards closing.
            if ((downProgress == 0f && next > 0f) || (downProgress > 0f)) {
                dragging = true;
                downX = event.getX();
                if (settleAnimator != null) {
                    settleAnimator.cancel();
                    settleAnimator = null;
                }
                startMoving();
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        trackVelocity(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE:
                if (shouldStartDrag(event)) {
                    applyProgress(downProgress + direction() * (event.getX() - downX) / maxDragDistance);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    velocityTracker.computeCurrentVelocity(1000);
                    float velocity = direction() * velocityTracker.getXVelocity();
                    float target;
                    if (Math.abs(velocity) > minFlingVelocity) {
                        target = velocity > 0 ? 1f : 0f;
                    } else {
                        target = progress > 0.5f ? 1f : 0f;
                    }
                    settleTo(target);
                } else if (progress > 0f && downOnContent && isOnContent(event)) {
                    closeMenu();
                }
                finishTouch();
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    settleTo(progress > 0.5f ? 1f : 0f);
                }
                finishTouch();
                return true;
            default:
                return true;
        }
    }

    private void trackVelocity(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
    }

    private void finishTouch() {
        dragging = false;
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }
}
