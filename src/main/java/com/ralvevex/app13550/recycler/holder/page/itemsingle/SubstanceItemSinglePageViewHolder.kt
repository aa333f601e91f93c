/*
 * Adds a page indicator to the base single-page holder that tracks the photo pager. The indicator
 * is hidden in the empty and single-image layouts and shown only in the pager layout. After the
 * base sets up the pager, this holder sizes the indicator to the file count and moves its
 * selection on each page change.
 */
package com.ralvevex.app13550.recycler.holder.page.itemsingle

import android.view.View

import androidx.viewpager.widget.ViewPager

import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.util.extension.android.gone
import com.ralvevex.app13550.util.extension.android.visible
import com.rd.PageIndicatorView

class SubstanceItemSinglePageViewHolder(itemView: View,
                                        menuController: MenuController)
    : BaseItemSinglePageViewHolder(itemView, menuController) {

    private val pageIndicator = itemView.findViewById<PageIndicatorView>(R.id.pager_indicator)

    override fun hideAllImageViews() {
        super.hideAllImageViews()
        pageIndicator.gone()
    }

    override fun hideViewPager() {
        super.hideViewPager()
        pageIndicator.gone()
    }

    override fun hideImageView() {
        super.hideImageView()
        pageIndicator.visible()
    }

    override fun setupViewPager() {
        super.setupViewPager()
        // Runs after super.setupViewPager, so the new adapter is already attached when the
        // listener starts reporting page selections.
        sectionPhotoVp.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(p0: Int) { }
            override fun onPageScrolled(p0: Int, p1: Float, p2: Int) { }
            override fun onPageSelected(position: Int) {
                pageIndicator.selection = position
            }
        })
        // Gives one indicator per file, so 4 files show 4 positions, with selection 0 to 3
        // following onPageSelected.
        pageIndicator.count = files.size
    }
}
