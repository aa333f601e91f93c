/*
 * Blueberry-styled about-us screen that shows the app's logo, name and cover photo in a collapsing
 * app bar. It caches its views when the root is inflated and listens to app bar offsets. It
 * shrinks the logo once the bar collapses past a threshold and grows it back on return.
 * Pull-to-refresh works only when the bar is fully expanded.
 */
package com.ralvevex.app13550.fragment.about.aboutus

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat

import com.ralvevex.app13550.R
import com.ralvevex.app13550.component.network.ImageDownloader
import com.ralvevex.app13550.model.about.appdetailsmodel.AppDetailsModel
import com.ralvevex.app13550.util.initCollapsingToolbar
import com.ralvevex.app13550.util.extension.android.gone
import com.ralvevex.app13550.util.extension.android.visible
import com.ralvevex.app13550.util.extension.android.visibleIf
import com.google.android.material.appbar.AppBarLayout

class BlueberryAboutUsFragment : BaseAboutUsFragment() {

    private lateinit var toolbar: Toolbar
    private lateinit var appBackgroundView: ImageView
    private lateinit var appLogoView: ImageView
    private lateinit var appNameView: TextView
    private lateinit var appBar: AppBarLayout
    private lateinit var businessTermsContainer: LinearLayout
    private lateinit var timetableLabelsContainer: FrameLayout

    /**
     * Tracks whether the logo is currently scaled down, so each threshold crossing starts only one
     * animation.
     */
    private var isPhotoHidden: Boolean = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initCollapsingToolbar(menuController, toolbarLayout, toolbar)
    }

    override fun onStart() {
        super.onStart()
        // Resetting the flag means the next offset below the threshold starts the hide animation
        // again.
        isPhotoHidden = false
    }

    override fun onViewInflated(root: View) {
        with (root) {
            toolbar = findViewById(R.id.toolbar)
            appBackgroundView = findViewById(R.id.app_background_iv)
            appLogoView = findViewById(R.id.app_logo_iv)
            appNameView = findViewById(R.id.app_name_tv)
            appBar = findViewById(R.id.appbar)
            businessTermsContainer = findViewById(R.id.business_terms_container)
            timetableLabelsContainer = findViewById(R.id.timetable_labels_container)
        }
        // The fragment itself receives app bar offset changes in onOffsetChanged.
        appBar.addOnOffsetChangedListener(this)
    }

    override fun setTitle(title: String) = toolbar.setTitle(title)

    override fun initAppName(name: String) {
        appNameView.text = name
    }

    override fun hideBusinessTerms() = businessTermsContainer.gone()

    override fun onAppDetailsReceived(appDetails: AppDetailsModel) {
        val imageDownloader: ImageDownloader = menuController.imageDownloader

        with (appDetails) {
            // The logo is always loaded from imageIconName with a round placeholder; only the
            // cover photo has a fallback.
            imageDownloader.downloadArtyGeekImage(appLogoView, imageIconName, R.drawable.round_image_placeholder)
            // Replace empty photo with default
            if (coverPhoto.isNullOrEmpty()) appBackgroundView.setBackgroundResource(R.drawable.about_logo_background)
            else imageDownloader.downloadArtyGeekImage(appBackgroundView, coverPhoto, R.drawable.image_placeholder)

            // Timetable labels are shown only when there is at least one daily schedule.
            timetableLabelsContainer.visibleIf(dailySchedules.isNotEmpty())
        }
    }

    override fun initStatusView(isShopOpen: Boolean) {
        statusTv.visible()
        // Open status uses free_color text and closed status uses text_red_accent, both resolved
        // against the label's own context.
        if (isShopOpen) {
            statusTv.setText(R.string.OPEN_NOW)
            statusTv.setTextColor(ContextCompat.getColor(statusTv.context, R.color.free_color))
        } else {
            statusTv.setText(R.string.CLOSED_NOW)
            statusTv.setTextColor(ContextCompat.getColor(statusTv.context, R.color.text_red_accent))
        }
    }

    override fun onOffsetChanged(appBarLayout: AppBarLayout, offset: Int) {
        // AppBarLayout reports 0 when fully expanded and negative values while collapsing, so
        // pull-to-refresh is allowed only at full expansion.
        swipeRefreshView.isEnabled = offset == 0
        when {
            // Example: at -150 a visible logo scales to zero; back at -50 it scales to full size
            // again.
            offset < PROFILE_ANIMATION_OFFSET && !isPhotoHidden -> {
                appLogoView.animate().scaleX(0.0F).scaleY(0.0F).start()
                isPhotoHidden = true
            }
            offset >= PROFILE_ANIMATION_OFFSET && isPhotoHidden -> {
                appLogoView.animate().scaleX(1.0F).scaleY(1.0F).start()
                isPhotoHidden = false
            }
        }
    }

    override fun getLayoutResId() = R.layout.fragment_blueberry_about_us

    companion object {

        /**
         * Offset in pixels past which the logo hides; at -100 and above it stays visible.
         */
        private const val PROFILE_ANIMATION_OFFSET = -100

        /**
         * Builds the fragment with arguments from the base getArgumentsBundle for appId.
         */
        fun newInstance(appId: Int): BlueberryAboutUsFragment {
            return BlueberryAboutUsFragment().apply {
                arguments = getArgumentsBundle(appId)
            }
        }
    }
}
