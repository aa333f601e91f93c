/*
 * Tints a SeekBar's filled progress layer and its thumb with one color, but only when the progress
 * drawable is a LayerDrawable; any other drawable leaves both untouched.
 */
package com.ralvevex.app13550.view;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.widget.SeekBar;

import com.ralvevex.app13550.util.extension.android.DrawableKt;

public final class SeekBarUtils {

    public static void applyColor(SeekBar seekBar, int color) {
        Drawable progressDrawable = seekBar.getProgressDrawable();
        if (progressDrawable instanceof LayerDrawable) {
            // Only the layer with the platform progress id is tinted, so the background track
            // keeps its own color.
            progressDrawable = ((LayerDrawable) seekBar.getProgressDrawable())
                    .findDrawableByLayerId(android.R.id.progress);
            DrawableKt.colorizeDrawable(progressDrawable, color);
            Drawable thumbDrawable = seekBar.getThumb();
            DrawableKt.colorizeDrawable(thumbDrawable, color);
        }
    }
}
