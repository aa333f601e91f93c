/*
 * Shows a swipeable full-screen gallery of GeekFile images received through an Intent, and hands
 * the last viewed position back to the caller as the activity result. On first launch with shared
 * element transitions, a single static ImageView shows the selected file's image and is swapped
 * for the ViewPager once the enter transition ends. onCreate reads the list and starting position
 * from the extras, then initAdapter builds the pager and asks the subclass to set up a page
 * indicator when there are two or more files. selectedItemPosition is shared state: onPageSelected
 * updates it and onBackPressed returns it.
 */
package com.ralvevex.app13550.activity.fullscreenimagegallery

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.transition.Transition
import android.view.View
import android.widget.ImageView

import androidx.core.app.ActivityOptionsCompat
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.base.BaseActivity
import com.ralvevex.app13550.adapter.FullScreenImageGalleryAdapter
import com.ralvevex.app13550.model.file.geekFile.GeekFile
import com.ralvevex.app13550.util.extension.android.gone
import com.ralvevex.app13550.util.extension.android.view
import com.ralvevex.app13550.util.extension.android.visible
import com.ralvevex.app13550.util.extension.android.visibleIf
import com.ralvevex.app13550.util.extension.android.activity
import com.ralvevex.app13550.util.extension.isEmptyOrNullCollection
import com.ralvevex.app13550.util.listener.SimpleTransitionListener

import timber.log.Timber

abstract class BaseFullscreenImageGalleryActivity : BaseActivity(), ViewPager.OnPageChangeListener {

    companion object {
        private const val FILES_EXTRA = "FILES_EXTRA"
        const val POSITION_EXTRA = "POSITION_EXTRA"

        /**
         * Protected so each subclass exposes its own createIntent that passes its class here; the
         * list is copied into an ArrayList because putParcelableArrayListExtra only accepts that
         * type.
         */
        @JvmStatic
        protected fun createIntent(context: Context,
                                   files: List<GeekFile>,
                                   position: Int,
                                   childClass: Class<out BaseFullscreenImageGalleryActivity>): Intent {
            return Intent(context, childClass).apply {
                putParcelableArrayListExtra(FILES_EXTRA, ArrayList(files))
                putExtra(POSITION_EXTRA, position)
            }
        }

        /**
         * Builds shared element transition options from the activity hosting the tapped ImageView,
         * keyed by the photo transition name that the gallery layout's view has to share for the
         * animation to match up.
         */
        fun createActivityOptions(sharedImage: ImageView): Bundle? {
            val imageActivity = sharedImage.activity
            return ActivityOptionsCompat.makeSceneTransitionAnimation(imageActivity, sharedImage,
                    sharedImage.context.getString(R.string.transition_name_photo))
                    .toBundle()
        }
    }

    protected abstract val layoutId: Int
    private lateinit var files: List<GeekFile>
    /**
     * Starts at the position from the intent, follows the pager while swiping, and is the value
     * returned in the result.
     */
    protected var selectedItemPosition = 0
    protected val itemsCount: Int
        get() = files.size
    private val backBtn by view<View>(R.id.back)
    internal val photoContainerIv by view<ImageView>(R.id.photoContainer)
    internal val viewPager by view<ViewPager>(R.id.viewPager)

    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutId)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On first launch the static image is shown until the shared element transition ends
            val isFirstLaunch = savedInstanceState == null
            // After recreation isFirstLaunch is false, so the pager is shown straight away and the
            // static image stays hidden.
            photoContainerIv.visibleIf(isFirstLaunch)
            viewPager.visibleIf(!isFirstLaunch)
            window.sharedElementEnterTransition.addListener(
                    object : SimpleTransitionListener() {
                        override fun onTransitionEnd(transition: Transition) {
                            // Both changes are posted, so the swap runs on a later pass of the UI
                            // thread's message loop instead of inside the transition callback.
                            photoContainerIv.post { photoContainerIv.gone() }
                            viewPager.post { viewPager.visible() }
                        }
                    }
            )
        } else {
            // Before Lollipop there is no shared element transition to wait for, so the pager is
            // shown at once.
            photoContainerIv.gone()
            viewPager.visible()
        }
        val extras = intent.extras
        // Missing extras give an empty list and position 0, and the image load below is then
        // skipped.
        files = extras?.getParcelableArrayList(FILES_EXTRA) ?: listOf()
        selectedItemPosition = extras?.getInt(POSITION_EXTRA) ?: 0
        // The position from the intent indexes files directly here, so callers pass a value within
        // the list.
        if (!files.isEmptyOrNullCollection()) {
            val downloader = imageDownloader
            downloader.downloadArtyGeekImage(photoContainerIv, files[selectedItemPosition].imageName,
                    R.drawable.image_placeholder_black)
        }
        initAdapter()
        backBtn.setOnClickListener { onBackPressed() }
    }

    /**
     * Runs from onCreate and again on each handled configuration change. Each run builds a fresh
     * adapter over the same files and restores the tracked selection.
     */
    private fun initAdapter() {
        val adapter = FullScreenImageGalleryAdapter(supportFragmentManager, files, this@BaseFullscreenImageGalleryActivity)
        viewPager.adapter = adapter
        viewPager.addOnPageChangeListener(this)
        // Uses the tracked position, so after a configuration change the page the user had reached
        // stays in view.
        viewPager.currentItem = selectedItemPosition
        // With a single file no indicator is set up. For example, one file gives size 1 and
        // setupIndicator is never called.
        if (files.size > 1) {
            setupIndicator(adapter)
        }
    }

    abstract fun setupIndicator(pagerAdapter: PagerAdapter)

    final override fun onDestroy() {
        super.onDestroy()
        viewPager.removeOnPageChangeListener(this)
        // Gives the subclass a chance to detach whatever setupIndicator attached to the pager.
        teardownIndicator()
    }

    /**
     * Does nothing by default. Override it when setupIndicator registers listeners that must be
     * removed.
     */
    protected open fun teardownIndicator() {
    }

    /**
     * Rebuilding the adapter keeps selectedItemPosition, because initAdapter reads the field and
     * not the intent.
     */
    final override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        initAdapter()
    }

    final override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    final override fun onPageSelected(position: Int) {
        Timber.d("onPageSelected, position $position")
        // Keeps the result in step with swipes. For example, opening at 2 and swiping to 4 makes
        // onBackPressed return 4.
        selectedItemPosition = position
    }

    final override fun onPageScrollStateChanged(state: Int) {
    }

    final override fun onBackPressed() {
        // The result is always RESULT_OK and carries POSITION_EXTRA, whether the user used the
        // back button or the system back.
        setResult(Activity.RESULT_OK, Intent().apply {
            putExtra(POSITION_EXTRA, selectedItemPosition)
        })
        finish()
    }
}
