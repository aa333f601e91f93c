/*
 * Adapts the base addon fragment to a substance-styled screen. Title changes and toolbar setup go
 * to the SubstanceToolbarLayout in the view, and a fixed layout and placeholder image are
 * supplied.
 */
package com.ralvevex.app13550.fragment.addon

import android.os.Bundle

import com.ralvevex.app13550.R
import com.ralvevex.app13550.util.initSubstanceToolbar
import com.ralvevex.app13550.util.extension.android.view
import com.ralvevex.app13550.view.substance.SubstanceToolbarLayout

class SubstanceAddonFragment : BaseAddonFragment() {

    private val substanceToolbar by view<SubstanceToolbarLayout>(R.id.substance_toolbar)

    override fun setToolbarTitle(title: String) = substanceToolbar.setTitle(title)

    override fun initToolbar() = initSubstanceToolbar(menuController, substanceToolbar, toolbar)

    override fun getDefaultImage() = R.drawable.ic_substance_placeholder

    override val layoutRes = R.layout.fragment_addon_substance

    companion object {

        @JvmStatic
        fun newInstance(pageId: Int): SubstanceAddonFragment {
            return SubstanceAddonFragment().apply {
                arguments = Bundle().apply {
                    // The page id is stored in the arguments bundle under the base class key, so
                    // it is kept when the fragment is recreated.
                    putInt(BaseAddonFragment.PAGE_ID_EXTRA, pageId)
                }
            }
        }
    }
}
