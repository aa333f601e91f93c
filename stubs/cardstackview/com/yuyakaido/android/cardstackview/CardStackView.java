// Stand-in for CardStackView 1.x (com.yuyakaido.android.cardstackview.CardStackView, not served by any
// registry). Only the members the app calls. It shows up to three cards of its ArrayAdapter, starting
// at the top index, each one drawn a little smaller and lower behind the one in front. The top card
// follows the finger (onCardDragging with the drag as a fraction of the view size); released past a
// quarter of the width or height it flies off, the top index moves on and onCardSwiped reports the
// direction; otherwise it returns (onCardMovedToOrigin). A tap reports onCardClicked(topIndex). When
// swiping is disabled the cards do not move but taps still count. Adapter changes redraw the stack;
// setAdapter starts again from the first card.
package com.yuyakaido.android.cardstackview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;

public class CardStackView extends FrameLayout {

    public interface CardEventListener {
        void onCardDragging(float percentX, float percentY);

        void onCardSwiped(SwipeDirection direction);

        void onCardReversed();

        void onCardMovedToOrigin();

        void onCardClicked(int index);
    }

    private static final int VISIBLE_COUNT = 3;
    private static final float SCALE_STEP = 0.05f;
    private static final int TRANSLATION_STEP_DP = 8;
    private static final float SWIPE_THRESHOLD = 0.25f;
    private static final long ANIMATION_MS = 200;

    private ArrayAdapter<?> adapter;
    private CardEventListener cardEventListener;
    private boolean swipeEnabled = true;
    private int topIndex;
    private View topCard;
    private boolean animating;

    private final int touchSlop;
    private float downX;
    private float downY;
    private boolean dragging;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            loadCards();
        }

        @Override
        public void onInvalidated() {
            loadCards();
        }
    };

    public CardStackView(Context context) {
        this(context, null);
    }

    public CardStackView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Shows adapter's cards from the first one. */
    public void setAdapter(ArrayAdapter<?> adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        topIndex = 0;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        loadCards();
    }

    public void setCardEventListener(CardEventListener listener) {
        cardEventListener = listener;
    }

    /** The adapter position of the card on top; equals the count once every card was swiped. */
    public int getTopIndex() {
        return topIndex;
    }

    public void setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
    }

    private void loadCards() {
        removeAllViews();
        topCard = null;
        if (adapter == null) return;
        int count = adapter.getCount();
        int last = Math.min(topIndex + VISIBLE_COUNT, count) - 1;
        float step = TRANSLATION_STEP_DP * getResources().getDisplayMetrics().density;
        // Back cards first, so the top card is drawn last (in front).
        for (int position = last; position >= topIndex; position--) {
            View card = adapter.getView(position, null, this);
            int depth = position - topIndex;
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER);
            addView(card, params);
            card.setScaleX(1f - SCALE_STEP * depth);
            card.setScaleY(1f - SCALE_STEP * depth);
            card.setTranslationY(step * depth);
            if (depth == 0) {
                topCard = card;
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // The stack handles touches on its cards itself (drag and tap).
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
            dragging = false;
        }
        return topCard != null && !animating;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (topCard == null || animating) return false;
        float dx = event.getX() - downX;
        float dy = event.getY() - downY;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!swipeEnabled) return true;
                if (!dragging && Math.hypot(dx, dy) > touchSlop) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (dragging) {
                    topCard.setTranslationX(dx);
                    topCard.setTranslationY(dy);
                    topCard.setRotation(20f * dx / Math.max(getWidth(), 1));
                    if (cardEventListener != null) {
                        cardEventListener.onCardDragging(dx / Math.max(getWidth(), 1), dy / Math.max(getHeight(), 1));
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    release(dx, dy);
                } else if (Math.hypot(dx, dy) <= touchSlop && cardEventListener != null) {
                    cardEventListener.onCardClicked(topIndex);
                }
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    moveToOrigin();
                }
                dragging = false;
                return true;
            default:
                return true;
        }
    }

    private void release(float dx, float dy) {
        float percentX = dx / Math.max(getWidth(), 1);
        float percentY = dy / Math.max(getHeight(), 1);
        if (Math.abs(percentX) < SWIPE_THRESHOLD && Math.abs(percentY) < SWIPE_THRESHOLD) {
            moveToOrigin();
            return;
        }
        final SwipeDirection direction;
        if (Math.abs(percentX) >= Math.abs(percentY)) {
            direction = percentX < 0 ? SwipeDirection.Left : SwipeDirection.Right;
        } else {
            direction = percentY < 0 ? SwipeDirection.Top : SwipeDirection.Bottom;
        }
        float outX = direction == SwipeDirection.Left ? -getWidth() * 1.5f
                : direction == SwipeDirection.Right ? getWidth() * 1.5f : dx;
        float outY = direction == SwipeDirection.Top ? -getHeight() * 1.5f
                : direction == SwipeDirection.Bottom ? getHeight() * 1.5f : dy;
        animating = true;
        topCard.animate().translationX(outX).translationY(outY).setDuration(ANIMATION_MS)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        animating = false;
                        topIndex++;
                        loadCards();
                        if (cardEventListener != null) {
                            cardEventListener.onCardSwiped(direction);
                        }
                    }
                }).start();
    }

    private void moveToOrigin() {
        animating = true;
        topCard.animate().translationX(0f).translationY(0f).rotation(0f).setDuration(ANIMATION_MS)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        animating = false;
                        if (cardEventListener != null) {
                            cardEventListener.onCardMovedToOrigin();
                        }
                    }
                }).start();
    }
}
