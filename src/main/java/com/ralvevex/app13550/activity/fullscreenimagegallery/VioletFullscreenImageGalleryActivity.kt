/*
 * Gallery screen with the violet layout, whose page indicator is a MagicIndicator driven by a
 * DrawablePagerNavigator that draws a tinted thumb drawable. setupIndicator gives the navigator
 * the item count and starting position, registers a one-shot layout listener that calls syncUi
 * once the indicator is laid out, and attaches a listener that forwards pager events to the
 * indicator. teardownIndicator removes that forwarding listener when the base onDestroy runs.
 */
package com.ralvevex.app13550.activity.fullscreenimagegallery

import android.content.Context
import android.view.ViewTreeObserver

import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.ralvevex.app13550.R
import com.ralvevex.app13550.model.file.geekFile.GeekFile
import com.ralvevex.app13550.view.DrawablePagerNavigator
import com.duolingo.open.rtlviewpager.RtlViewPager

import net.lucode.hackware.magicindicator.MagicIndicator

class VioletFullscreenImageGalleryActivity : BaseFullscreenImageGalleryActivity() {

    companion object {

        @JvmStatic
        fun createIntent(context: Context, files: List<GeekFile>, position: Int) =
                BaseFullscreenImageGalleryActivity.createIntent(context, files, position, VioletFullscreenImageGalleryActivity::class.java)
    }

    /**
     * Removes itself before syncing, so syncUi runs once, after the first layout pass that follows
     * setupIndicator, when the indicator has been measured.
     */
    private val updateThumbPositionListener = object : ViewTreeObserver.OnGlobalLayoutListener {

        override fun onGlobalLayout() {
            findViewById<MagicIndicator>(R.id.indicator).viewTreeObserver.removeOnGlobalLayoutListener(this)
            val navigator = (findViewById<MagicIndicator>(R.id.indicator).navigator as DrawablePagerNavigator)
            navigator.syncUi()
        }
    }

    /**
     * Passes each pager callback to the indicator unchanged, so the thumb tracks the swipe offset
     * as well as the final selection.
     */
    private val onPageChangedListener = object : ViewPager.OnPageChangeListener {

        override fun onPageScrollStateChanged(state: Int) {
            findViewById<MagicIndicator>(R.id.indicator).onPageScrollStateChanged(state)
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            findViewById<MagicIndicator>(R.id.indicator).onPageScrolled(position, positionOffset, positionOffsetPixels)
        }

        override fun onPageSelected(position: Int) {
            findViewById<MagicIndicator>(R.id.indicator).onPageSelected(position)
        }
    }

    override val layoutId: Int
        get() = R.layout.activity_fullscreen_image_gallery_violet

    override fun setupIndicator(pagerAdapter: PagerAdapter) {
        val thumb = ContextCompat.getDrawable(this, R.drawable.page_indicator_thumb)!!
        // mutate() is called before tinting so the tint does not spread through the shared
        // drawable state to other users of the same resource.
        thumb.mutate()
        val wrappedThumb = DrawableCompat.wrap(thumb)
        DrawableCompat.setTint(wrappedThumb, ContextCompat.getColor(this, R.color.battleship_grey_text))
        val indicator = findViewById<MagicIndicator>(R.id.indicator)
        val drawablePagerNavigator = DrawablePagerNavigator(this, wrappedThumb)
        drawablePagerNavigator.itemsCount = itemsCount
        // The starting position is set here so the thumb begins on the page that the base selects
        // in initAdapter.
        drawablePagerNavigator.position = selectedItemPosition
        indicator.navigator = drawablePagerNavigator

        indicator.viewTreeObserver.addOnGlobalLayoutListener(updateThumbPositionListener)
        // The pager is looked up as RtlViewPager, so the violet layout's viewPager view has to be
        // of that type.
        findViewById<RtlViewPager>(R.id.viewPager).addOnPageChangeListener(onPageChangedListener)
    }

    override fun teardownIndicator() {
        findViewById<RtlViewPager>(R.id.viewPager).removeOnPageChangeListener(onPageChangedListener)
    }
}
