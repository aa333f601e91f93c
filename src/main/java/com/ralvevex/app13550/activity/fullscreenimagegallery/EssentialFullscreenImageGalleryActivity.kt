/*
 * Gallery screen with the essential layout. setupIndicator shows a dim background behind the
 * indicator area and wires a second back button to the same result-returning onBackPressed as the
 * base back view.
 */
package com.ralvevex.app13550.activity.fullscreenimagegallery

import android.content.Context
import android.view.View
import android.widget.ImageView

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.ralvevex.app13550.R
import com.ralvevex.app13550.model.file.geekFile.GeekFile
import com.ralvevex.app13550.util.extension.android.visibleIf

class EssentialFullscreenImageGalleryActivity : BaseFullscreenImageGalleryActivity(), ViewPager.OnPageChangeListener {

    companion object {

        @JvmStatic
        fun createIntent(context: Context, files: List<GeekFile>, position: Int) =
                BaseFullscreenImageGalleryActivity.createIntent(context, files, position, EssentialFullscreenImageGalleryActivity::class.java)
    }

    override val layoutId: Int
        get() = R.layout.activity_fullscreen_image_gallery_essential

    override fun setupIndicator(pagerAdapter: PagerAdapter) {
        // The base calls setupIndicator only when files.size is greater than 1, and itemsCount is
        // files.size, so this check always passes here.
        findViewById<View>(R.id.dimIndicatorBackground).visibleIf(itemsCount > 1)
        findViewById<ImageView>(R.id.backButton).setOnClickListener { onBackPressed() }
    }
}
