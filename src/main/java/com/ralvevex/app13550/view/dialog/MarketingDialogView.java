/*
 * Builds a marketing dialog body in code as a padded vertical LinearLayout. It holds a message
 * view inflated from a layout, followed by a positive and a negative button inflated from separate
 * layouts. Each button's GradientDrawable background is recoloured, the positive one with the
 * brand colour and the negative one with a fixed colour, and its stroke width is set to zero. Text
 * and click listeners are assigned afterwards through the setters, so those must be called before
 * the buttons show any text.
 */
package com.ralvevex.app13550.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvevex.app13550.R;

import timber.log.Timber;

public class MarketingDialogView extends LinearLayout {

    private static final int SIDE_PADDING_DP = 15;

    private final int mBrandColor;
    private TextView mMessageView, mPositiveButton, mNegativeButton;

    public MarketingDialogView(Context context, int brandColor) {
        super(context);
        mBrandColor = brandColor;
        init();
    }

    private void init() {
        Timber.d("init");
        setOrientation(VERTICAL);
        int padding = dp2px(SIDE_PADDING_DP);
        setPadding(padding, padding, padding, padding);
        // When inflated with this view as root, the layout is attached and the root is returned,
        // so the lookup searches this whole view.
        View layout = inflate(getContext(), R.layout.marketing_dialog_layout, this);
        mMessageView = layout.findViewById(R.id.message);

        // Children are added in order: message layout, positive button, negative button. That
        // order is the vertical order on screen.
        mPositiveButton = createMarketingDialogPositiveButton(getContext(), this, mBrandColor);
        addView(mPositiveButton);

        mNegativeButton = createMarketingDialogNegativeButton(getContext(), this);
        addView(mNegativeButton);
    }

    private TextView createMarketingDialogPositiveButton(Context context, ViewGroup listView, int brandColor) {
        return createMarketingDialogButton(context, listView, brandColor, R.layout.content_marketing_dialog_positive_button);
    }

    private TextView createMarketingDialogNegativeButton(Context context, ViewGroup listView) {
        return createMarketingDialogButton(context, listView, Color.parseColor("#f6f6f6"), R.layout.content_marketing_dialog_negative_button);
    }

    private TextView createMarketingDialogButton(Context context, ViewGroup listView, int brandColor, int marketingDialogButton) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Passing the parent with attachToRoot false gives the button that parent's layout params
        // without adding it; init adds it explicitly.
        TextView button = (TextView)layoutInflater.inflate(marketingDialogButton, listView, false);

        // The button layout's background must be a GradientDrawable, or the casts throw
        // ClassCastException.
        Drawable textDrawable = button.getBackground();
        ((GradientDrawable)textDrawable).setColor(brandColor);
        ((GradientDrawable)textDrawable).setStroke(0, 0);
        return button;
    }

    public void setMessage(int resId) {
        mMessageView.setText(resId);
    }

    public void setPositiveButton(int resId, OnClickListener listener) {
        mPositiveButton.setText(resId);
        mPositiveButton.setOnClickListener(listener);
    }

    public void setNegativeButton(int resId, OnClickListener listener) {
        mNegativeButton.setText(resId);
        mNegativeButton.setOnClickListener(listener);
    }

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel. For example, 15dp at density 2.75
     * gives 41.25 + 0.5 = 41.75, which becomes 41.
     */
    private int dp2px(int dp) {
        float scale = getResources().getDisplayMetrics().density;
        return (int)(dp * scale + 0.5f);
    }
}
