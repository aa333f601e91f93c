/*
 * Adds a styled add-on screen on top of the shared add-on behaviour. It supplies its own layout
 * and placeholder image, sets up the toolbar together with a status bar view through the
 * essential-style helper, and writes the title straight to the toolbar.
 */
package com.ralvevex.app13550.fragment.addon

import android.os.Bundle
import android.view.View

import com.ralvevex.app13550.R
import com.ralvevex.app13550.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app13550.util.extension.android.view

import androidx.annotation.DrawableRes

import kotlin.jvm.JvmStatic

class BlueberryAddonFragment : BaseAddonFragment() {

    private val statusBar: View by view(R.id.status_bar)

    override fun setToolbarTitle(title: String) {
        toolbar.title = title
    }

    override fun initToolbar() {
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
    }

    override val layoutRes: Int
        get() = R.layout.fragment_addon_blueberry

    @DrawableRes
    override fun getDefaultImage(): Int {
        return R.drawable.ic_blueberry_placeholder
    }

    companion object {

        @JvmStatic
        fun newInstance(pageId: Int): BlueberryAddonFragment {
            val fragment = BlueberryAddonFragment()
            val b = Bundle()
            b.putInt(PAGE_ID_EXTRA, pageId)
            fragment.arguments = b
            return fragment
        }
    }
}
