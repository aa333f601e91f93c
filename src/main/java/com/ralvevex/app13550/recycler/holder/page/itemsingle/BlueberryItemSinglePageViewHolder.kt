/*
 * Each override only calls its super method, so this holder shows the single image, pager and play
 * button exactly as the base holder does.
 */
package com.ralvevex.app13550.recycler.holder.page.itemsingle

import android.view.View

import com.ralvevex.app13550.activity.menu.MenuController

class BlueberryItemSinglePageViewHolder(itemView: View,
                                        menuController: MenuController)
    : BaseItemSinglePageViewHolder(itemView, menuController) {

    override fun hideAllImageViews() {
        super.hideAllImageViews()
    }

    override fun hideViewPager() {
        super.hideViewPager()
    }

    override fun hideImageView() {
        super.hideImageView()
    }

    override fun setupViewPager() {
        super.setupViewPager()
    }
}
