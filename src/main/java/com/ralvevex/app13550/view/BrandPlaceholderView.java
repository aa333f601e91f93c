/*
 * A scrolling placeholder screen that starts with a progress spinner and can later reveal a brand
 * logo, image and text. Every constructor inflates brand_placeholder_layout into this view and
 * caches its child views. Callers then set the spinner color, the logo from a file or a resource,
 * and the text. showBrand then hides the spinner and shows the brand area. The setters do not
 * depend on showBrand, so the logo and text can be set before or after the brand is revealed.
 */
package com.ralvevex.app13550.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.ralvevex.app13550.R;
import com.ralvevex.app13550.component.network.ImageDownloader;
import com.github.rahatarmanahmed.cpv.CircularProgressView;

import java.io.File;

import timber.log.Timber;

public class BrandPlaceholderView extends ScrollView {

    private CircularProgressView mProgressBar;
    private ImageView mBrandPlaceholder;
    private ImageView mBrandLogo;
    private TextView mBrandHolderText;
    private LinearLayout mBrandInfo;

    public BrandPlaceholderView(Context context) {
        super(context);
        init();
    }

    public BrandPlaceholderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BrandPlaceholderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
    
    private void init() {
        Timber.d("init");
        // Fill viewport stretches the content to at least the scroll view's height, so short
        // content still covers the visible area.
        setFillViewport(true);
        View root = inflate(getContext(), R.layout.brand_placeholder_layout, this);
        mProgressBar = (CircularProgressView) root.findViewById(R.id.progressBar);
        mBrandInfo = findViewById(R.id.brand_info);
        mBrandPlaceholder = findViewById(R.id.brand_placeholder);
        mBrandHolderText = findViewById(R.id.brand_holder_text);
        mBrandLogo = findViewById(R.id.drawer_brand_logo);
    }

    public void setColor(@ColorInt int color) {
        mProgressBar.setColor(color);
    }

    public void setLogoFile(File logoFile, ImageDownloader imageDownloader) {
        // Loading is handed to the downloader, which also gets a white placeholder image to put in
        // the logo view.
        imageDownloader.downloadArtyGeekImage(logoFile, R.drawable.image_placeholder_white, mBrandLogo);
    }

    public void setLogoDrawable(@DrawableRes int logoResId) {
        mBrandLogo.setImageResource(logoResId);
    }

    public void setText(@StringRes int textResId) {
        mBrandHolderText.setText(textResId);
    }

    public void showBrand() {
        mProgressBar.setVisibility(View.GONE);
        mBrandInfo.setVisibility(View.VISIBLE);
        mBrandPlaceholder.setVisibility(View.VISIBLE);
    }
}
