/*
 * Provides a chat history screen that reuses the shared history fragment and adds its own styling.
 * After the base view setup, it styles the toolbar and status bar from menuController and tints
 * the placeholder with the brand color.
 */
package com.ralvevex.app13550.fragment.chat.history

import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.Toolbar

import com.ralvevex.app13550.R
import com.ralvevex.app13550.util.extension.android.view
import com.ralvevex.app13550.util.initEssentialStyleToolbarAndStatusBar

class BlueberryChatHistoryFragment : BaseChatHistoryFragment() {

    /**
     * Both views are bound by id from this fragment's layout, so the layout must contain statusBar
     * and toolbar.
     */
    private val statusBar: View by view(R.id.statusBar)
    private val toolbar: Toolbar by view(R.id.toolbar)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The base setup runs first, since menuController and placeholder come from the base
        // class.
        super.onViewCreated(view, savedInstanceState)
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
        placeholder.setColor(menuController.brandColor)
    }

    /**
     * Titles go directly to the plain toolbar.
     */
    override fun setTitle(title: String?) {
        toolbar.title = title
    }

    companion object {

        fun newInstance(): BlueberryChatHistoryFragment {
            return BlueberryChatHistoryFragment()
        }
    }

    override fun getLayoutRes(): Int = R.layout.fragment_blueberry_chat_history
}
