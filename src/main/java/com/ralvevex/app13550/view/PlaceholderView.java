/*
 * Scrollable placeholder that shows one of three inflated children: a message text, a circular
 * progress indicator, or an empty-search-results block. Callers switch between them with showText,
 * showLoading and showEmptySearchResults. Each of these shows its own child and hides the other
 * two, so the last call decides what is visible. Until one is called, visibility is whatever the
 * layout defines.
 */
package com.ralvevex.app13550.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralvevex.app13550.R;
import com.github.rahatarmanahmed.cpv.CircularProgressView;

import timber.log.Timber;

public class PlaceholderView extends ScrollView {

    private CircularProgressView mProgressBar;
    private TextView mTextView;
    private LinearLayout mEmptySearchResults;

    public PlaceholderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public PlaceholderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PlaceholderView(Context context) {
        super(context);
        init();
    }

    private void init() {
        Timber.d("init");
        View root = inflate(getContext(), R.layout.placeholder_layout, this);
        mProgressBar = root.findViewById(R.id.progress_bar);
        mTextView = root.findViewById(R.id.no_items_holder);
        mEmptySearchResults = root.findViewById(R.id.content_no_results);
        // Stretches the content to the scroll view's height, so the placeholder fills the visible
        // area when it is shorter and still scrolls when it is taller.
        setFillViewport(true);
    }

    /**
     * Only the progress indicator takes this color; the text and the empty-results block are
     * unchanged.
     */
    public void setColor(int color) {
        mProgressBar.setColor(color);
    }

    public void showText() {
        mTextView.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.GONE);
        mEmptySearchResults.setVisibility(View.GONE);
    }

    public void showLoading() {
        mTextView.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.VISIBLE);
        mEmptySearchResults.setVisibility(View.GONE);
    }

    public void showEmptySearchResults() {
        mTextView.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.GONE);
        mEmptySearchResults.setVisibility(View.VISIBLE);
    }
}
