/*
 * Shows a numeric count in a single TextView inflated into this FrameLayout, with setters for the
 * number, the text color and the tint of that TextView's background drawable. Each setter writes
 * straight to the inflated TextView, which every constructor creates through init.
 */
package com.ralvevex.app13550.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralvevex.app13550.R;
import com.ralvevex.app13550.util.extension.android.DrawableKt;

public class NotificationBadgeView extends FrameLayout {

    private TextView mNotificationBadge;

    public NotificationBadgeView(Context context) {
        super(context);
        init();
    }

    public NotificationBadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NotificationBadgeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        View root = inflate(getContext(), R.layout.content_badge_text, this);
        mNotificationBadge = root.findViewById(R.id.notification_counter_tv);
    }

    /**
     * The count is shown as plain decimal with no cap, so zero and negative values appear as they
     * are.
     */
    public void setNotificationCount(int notificationCount) {
        mNotificationBadge.setText(String.valueOf(notificationCount));
    }

    /**
     * Tints the background drawable that the layout gives the text view, not this FrameLayout.
     */
    public void setBadgeColor(int color) {
        DrawableKt.colorizeDrawable(mNotificationBadge.getBackground(), color);
    }

    public void setTextColor(int color) {
        mNotificationBadge.setTextColor(color);
    }
}
