/*
 * Substance-styled about-us screen that places the app name, first location address and image in a
 * title layout and sets up its own toolbar. It tints the business terms label with the brand
 * color, shows status text without recoloring it, and ignores app bar offsets.
 */
package com.ralvevex.app13550.fragment.about.aboutus

import android.view.View

import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView

import com.ralvevex.app13550.R
import com.ralvevex.app13550.component.network.ImageDownloader
import com.ralvevex.app13550.model.about.appdetailsmodel.AppDetailsModel
import com.ralvevex.app13550.util.initSubstanceToolbar
import com.ralvevex.app13550.util.extension.android.colorizeDrawable
import com.ralvevex.app13550.util.extension.android.gone
import com.ralvevex.app13550.util.extension.android.visible
import com.ralvevex.app13550.util.extension.android.visibleIf
import com.ralvevex.app13550.view.substance.SubstanceTitleLayout
import com.ralvevex.app13550.view.substance.SubstanceToolbarLayout
import com.google.android.material.appbar.AppBarLayout

class SubstanceAboutUsFragment : BaseAboutUsFragment() {

    private lateinit var toolbar: Toolbar

    private lateinit var titleLayout: SubstanceTitleLayout
    private lateinit var timetableContainer: CardView

    override fun onViewInflated(root: View) {
        with (root) {
            toolbar = findViewById(R.id.toolbar)
            titleLayout = findViewById(R.id.substance_title_layout)
            timetableContainer = findViewById(R.id.timetable_container)
        }

        // The text and the start compound drawable both take the brand color, so the icon matches
        // the label.
        businessTermsTv.setTextColor(menuController.brandColor)
        businessTermsTv.compoundDrawablesRelative[0].colorizeDrawable(menuController.brandColor)

        // The Substance toolbar is initialized here, once the toolbar view has been found.
        val toolbarLayout = root.findViewById(R.id.substance_toolbar) as SubstanceToolbarLayout
        initSubstanceToolbar(menuController, toolbarLayout, toolbar)
    }

    override fun setTitle(title: String) = toolbar.setTitle(title)

    override fun initAppName(name: String) = titleLayout.setTitle(name)

    override fun hideBusinessTerms() = businessTermsTv.gone()

    override fun onAppDetailsReceived(appDetails: AppDetailsModel) {
        // Only the first location's address is shown in the title layout.
        titleLayout.setLocation(appDetails.locations[0].address)
        val imageDownloader: ImageDownloader = menuController.imageDownloader
        imageDownloader.downloadArtyGeekImage(titleLayout.getImageView(), appDetails.imageName, R.drawable.image_placeholder)
        // The timetable card shows only when there is at least one daily schedule.
        timetableContainer.visibleIf(appDetails.dailySchedules.isNotEmpty())
    }

    override fun initStatusView(isShopOpen: Boolean) {
        statusTv.visible()
        // Only the text is set here; the text color is not changed.
        if (isShopOpen) {
            statusTv.setText(R.string.OPEN_NOW)
        } else {
            statusTv.setText(R.string.CLOSED_NOW)
        }
    }

    override fun getLayoutResId() = R.layout.fragment_substance_about_us

    /**
     * Left empty, so this screen has no offset-driven behavior.
     */
    override fun onOffsetChanged(appBarLayout: AppBarLayout, offset: Int) {
    }

    companion object {

        fun newInstance(appId: Int): SubstanceAboutUsFragment {
            return SubstanceAboutUsFragment().apply {
                arguments = getArgumentsBundle(appId)
            }
        }
    }
}
