/*
 * Builds in code a centred vertical stack: a round image, a bold white title of up to two lines
 * and a location line with a pin icon that stays hidden until a location is set. After
 * setCollapsible(true), the view looks up its parents for an AppBarLayout and listens to its
 * offset; each offset becomes a fraction from 0 to 1 that drives the header's alpha, scale and
 * visibility. The listener is added on attach and removed on detach.
 */
package com.ralvevex.app13550.view.substance;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.appbar.AppBarLayout;
import com.ralvevex.app13550.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Header of the Substance profile and about screens: a round image, a title and a location line
 * under it. When made collapsible, the header fades and shrinks as the enclosing AppBarLayout
 * collapses, leaving the toolbar alone on top.
 */
public class SubstanceTitleLayout extends LinearLayout {

    private static final int IMAGE_SIZE_DP = 88;
    private static final int SPACING_DP = 8;
    private static final float TITLE_TEXT_SIZE_SP = 22f;
    private static final float LOCATION_TEXT_SIZE_SP = 14f;
    /**
     * At full collapse the header is drawn at 80% of its size; scale moves linearly from 1 toward
     * this value.
     */
    private static final float MIN_COLLAPSED_SCALE = 0.8f;

    private final CircleImageView mImageView;
    private final TextView mTitleTv;
    private final TextView mLocationTv;

    private boolean mCollapsible;
    /**
     * Non-null exactly while mOffsetChangedListener is registered on it; attachToAppBar and
     * detachFromAppBar keep the two in step.
     */
    private AppBarLayout mAppBarLayout;

    private final AppBarLayout.OnOffsetChangedListener mOffsetChangedListener = new AppBarLayout.OnOffsetChangedListener() {
        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
            // verticalOffset runs from 0 down to minus the total scroll range, so its absolute
            // value over the range is the collapse fraction: offset -150 with range 300 gives 0.5.
            // A range of 0 counts as expanded, which avoids a NaN from 0/0.
            int range = appBarLayout.getTotalScrollRange();
            float fraction = range == 0 ? 0f : Math.abs(verticalOffset) / (float) range;
            applyCollapseFraction(fraction);
        }
    };

    public SubstanceTitleLayout(Context context) {
        this(context, null);
    }

    public SubstanceTitleLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SubstanceTitleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);

        int spacing = dp(SPACING_DP);
        int imageSize = dp(IMAGE_SIZE_DP);

        mImageView = new CircleImageView(context);
        mImageView.setImageResource(R.drawable.placeholder_user_image);
        // The image is a fixed 88 dp square and shows the placeholder until a caller loads a
        // picture.
        addView(mImageView, new LayoutParams(imageSize, imageSize));

        mTitleTv = new TextView(context);
        mTitleTv.setTextColor(Color.WHITE);
        mTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, TITLE_TEXT_SIZE_SP);
        mTitleTv.setTypeface(mTitleTv.getTypeface(), Typeface.BOLD);
        mTitleTv.setGravity(Gravity.CENTER_HORIZONTAL);
        mTitleTv.setMaxLines(2);
        mTitleTv.setEllipsize(TextUtils.TruncateAt.END);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.topMargin = spacing;
        addView(mTitleTv, titleParams);

        mLocationTv = new TextView(context);
        mLocationTv.setTextColor(Color.WHITE);
        mLocationTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, LOCATION_TEXT_SIZE_SP);
        mLocationTv.setGravity(Gravity.CENTER_VERTICAL);
        mLocationTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_about_us_map_pin, 0, 0, 0);
        // The pin sits half the spacing (4 dp) from the text, and the location line sits 4 dp
        // under the title.
        mLocationTv.setCompoundDrawablePadding(spacing / 2);
        mLocationTv.setVisibility(GONE);
        LayoutParams locationParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        locationParams.topMargin = spacing / 2;
        addView(mLocationTv, locationParams);
    }

    /**
     * Exposed so callers can load the picture into the image themselves.
     */
    public ImageView getImageView() {
        return mImageView;
    }

    public void setTitle(String title) {
        mTitleTv.setText(title);
    }

    /**
     * An empty location hides the line with its pin.
     */
    public void setLocation(String location) {
        mLocationTv.setText(location);
        // TextUtils.isEmpty treats null like an empty string, so a null location hides the line
        // too.
        mLocationTv.setVisibility(TextUtils.isEmpty(location) ? GONE : VISIBLE);
    }

    public void setCollapsible(boolean collapsible) {
        // The flag is kept so that onAttachedToWindow can attach later; attachToAppBar here finds
        // nothing while the view has no AppBarLayout among its parents.
        mCollapsible = collapsible;
        if (collapsible) {
            attachToAppBar();
        } else {
            detachFromAppBar();
            // Resetting to fraction 0 restores full alpha, scale 1 and visibility, so a header
            // left mid-collapse doesn't stay faded.
            applyCollapseFraction(0f);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mCollapsible) {
            attachToAppBar();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing the listener on detach keeps the app bar from calling into a view that has left
        // the window; a later attach registers it again.
        detachFromAppBar();
        super.onDetachedFromWindow();
    }

    private void attachToAppBar() {
        // Already attached: returning here keeps the listener from being added twice.
        if (mAppBarLayout != null) {
            return;
        }
        ViewParent parent = getParent();
        // The app bar may be any ancestor, not only the direct parent; if none is found the header
        // simply never reacts to scrolling.
        while (parent != null && !(parent instanceof AppBarLayout)) {
            parent = parent.getParent();
        }
        if (parent != null) {
            mAppBarLayout = (AppBarLayout) parent;
            mAppBarLayout.addOnOffsetChangedListener(mOffsetChangedListener);
        }
    }

    private void detachFromAppBar() {
        if (mAppBarLayout != null) {
            mAppBarLayout.removeOnOffsetChangedListener(mOffsetChangedListener);
            mAppBarLayout = null;
        }
    }

    /**
     * 0 is fully expanded, 1 fully collapsed.
     */
    private void applyCollapseFraction(float fraction) {
        // Fraction 0.5 gives scale 1 - 0.2 × 0.5 = 0.9 and alpha 0.5; fraction 1 gives scale 0.8
        // and alpha 0.
        float scale = 1f - (1f - MIN_COLLAPSED_SCALE) * fraction;
        setAlpha(1f - fraction);
        setScaleX(scale);
        setScaleY(scale);
        // INVISIBLE rather than GONE keeps the header's space in the layout, so the content's
        // height doesn't change while the app bar scrolls.
        setVisibility(fraction >= 1f ? View.INVISIBLE : View.VISIBLE);
    }

    private int dp(int value) {
        // Converts dp to pixels, truncating the fraction: 8 dp at density 1.5 gives 12 px.
        return (int) (value * getResources().getDisplayMetrics().density);
    }
}
