// Stand-in for sliding-root-nav's com.yarolegovich.slidingrootnav.SlidingRootNavBuilder (the library is
// not served by any registry). Only the members the app calls. inject() must run after setContentView:
// it moves the activity's content view into a SlidingRootNavLayout, over the inflated menu layout.
package com.yarolegovich.slidingrootnav;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SlidingRootNavBuilder {

    private final Activity activity;
    private int menuLayoutRes;
    private boolean contentClickableWhenMenuOpened = true;
    private SlideGravity gravity = SlideGravity.LEFT;

    public SlidingRootNavBuilder(Activity activity) {
        this.activity = activity;
    }

    public SlidingRootNavBuilder withMenuLayout(int layoutResource) {
        menuLayoutRes = layoutResource;
        return this;
    }

    public SlidingRootNavBuilder withContentClickableWhenMenuOpened(boolean clickable) {
        contentClickableWhenMenuOpened = clickable;
        return this;
    }

    public SlidingRootNavBuilder withGravity(SlideGravity gravity) {
        this.gravity = gravity;
        return this;
    }

    /**
     * Unlike the library's builder, whose withDragDistance, withRootViewScale,
     * withRootViewElevation, withMenuOpened and withMenuLocked set further options, this stub
     * passes on only the menu layout, gravity and content clickability; the menu always starts
     * closed and unlocked.
     */
    public SlidingRootNav inject() {
        if (menuLayoutRes == 0) {
            throw new IllegalStateException("You must specify a layout resource for the menu (withMenuLayout).");
        }
        ViewGroup contentView = activity.findViewById(android.R.id.content);
        View oldRoot = contentView.getChildCount() > 0 ? contentView.getChildAt(0) : null;
        if (oldRoot == null) {
            throw new IllegalStateException("Call setContentView before inject().");
        }
        contentView.removeAllViews();

        SlidingRootNavLayout newRoot = new SlidingRootNavLayout(activity);
        newRoot.setId(View.generateViewId());
        View menu = LayoutInflater.from(activity).inflate(menuLayoutRes, newRoot, false);
        newRoot.addView(menu);
        newRoot.addView(oldRoot, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        newRoot.setContentRoot(oldRoot);
        newRoot.setGravity(gravity);
        newRoot.setContentClickableWhenMenuOpened(contentClickableWhenMenuOpened);

        contentView.addView(newRoot, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return newRoot;
    }
}
