/*
 * Draws one marker of a step indicator: a circle image, a step number, a ViewFlipper and three
 * dots. The constructor loads two circular backgrounds and tints both with the brand color passed
 * in. setStepSelected then applies them: it gives the dots the normal background, advances the
 * flipper, gives the circle the selected background and plays an animation. setStepNumber sets the
 * number shown, and setDividerVisibility decides whether the dots take part in the layout.
 */
package com.ralvevex.app13550.view.questions;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.core.content.ContextCompat;

import com.ralvevex.app13550.R;
import com.ralvevex.app13550.util.extension.android.DrawableKt;

public class StepView extends LinearLayout {

    private LinearLayout mStepDivider;
    private ImageView mStepIv;
    private TextView mStepNumberTv;
    private ViewFlipper mStepIndicatorViewFlipper;

    /**
     * Both drawables are loaded in initDrawables and tinted once in setBrandColor; the same normal
     * instance is later set on all three dots.
     */
    private Drawable mBackgroundSelected;
    private Drawable mBackgroundNormal;

    private View dots1;
    private View dots2;
    private View dots3;

    /**
     * Built only in code with a brand color, since there is no constructor taking an AttributeSet.
     */
    public StepView(Context context, int brandColor) {
        super(context);
        init(brandColor);
    }

    private void init(int brandColor) {
        setOrientation(LinearLayout.HORIZONTAL);
        View view = inflate(getContext(), R.layout.content_step, this);
        mStepIv = view.findViewById(R.id.step_iv);
        mStepDivider = view.findViewById(R.id.dots_container);
        mStepIndicatorViewFlipper = view.findViewById(R.id.step_indicator_view_flipper);
        mStepNumberTv = view.findViewById(R.id.step_number_tv);
        dots1 = view.findViewById(R.id.dot_1);
        dots2 = view.findViewById(R.id.dot_2);
        dots3 = view.findViewById(R.id.dot_3);
        setBrandColor(brandColor);
    }

    private void setBrandColor(int brandColor) {
        initDrawables();
        // Expects the selected drawable to be a LayerDrawable holding a GradientDrawable layer
        // with this id; otherwise one of the casts throws ClassCastException.
        GradientDrawable selectedBgWithColor = (GradientDrawable) (((LayerDrawable)mBackgroundSelected)
                .findDrawableByLayerId(R.id.selected_background));
        selectedBgWithColor.setColor(brandColor);
        DrawableKt.colorizeDrawable(mBackgroundNormal, brandColor);
    }

    private void initDrawables() {
        mBackgroundSelected = ContextCompat.getDrawable(getContext(), R.drawable.background_circular_selected);
        mBackgroundNormal = ContextCompat.getDrawable(getContext(), R.drawable.background_circular_normal);
    }

    public void setDividerVisibility(boolean isVisible) {
        // GONE rather than INVISIBLE, so hidden dots take no space in the row.
        mStepDivider.setVisibility(isVisible ? VISIBLE : GONE);
    }

    public void setStepNumber(int number) {
        mStepNumberTv.setText(String.valueOf(number));
    }

    public void setStepSelected() {
        changeDotsBackground();
        // Each call moves the flipper forward by one child; starting from the first child, one
        // call shows the second.
        mStepIndicatorViewFlipper.showNext();
        mStepIv.setBackground(mBackgroundSelected);
        // The animation is loaded from resources again on each call.
        mStepIv.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.step_animation));
    }

    private void changeDotsBackground() {
        dots1.setBackground(mBackgroundNormal);
        dots2.setBackground(mBackgroundNormal);
        dots3.setBackground(mBackgroundNormal);
    }
}
