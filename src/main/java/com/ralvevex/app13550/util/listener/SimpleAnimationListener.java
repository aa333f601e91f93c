package com.ralvevex.app13550.util.listener;

import android.view.animation.Animation;

/**
 * An AnimationListener whose callbacks do nothing, so a subclass overrides only the ones it needs.
 * Written in Java so Kotlin subclasses may declare the animation parameter nullable or not.
 */
public class SimpleAnimationListener implements Animation.AnimationListener {

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
