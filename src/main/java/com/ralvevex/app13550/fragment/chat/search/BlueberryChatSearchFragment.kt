/*
 * Blueberry-styled chat search screen: it gives its own layout, sets the title straight on the
 * toolbar, and styles the toolbar and status bar before the base setup runs.
 */
package com.ralvevex.app13550.fragment.chat.search

import android.os.Bundle
import android.view.View
import com.ralvevex.app13550.R
import com.ralvevex.app13550.util.initEssentialStyleToolbarAndStatusBar

class BlueberryChatSearchFragment : BaseChatSearchFragment() {

    override fun setToolbarTitle(title: String) {
        toolbar.title = title
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The view already exists here, so requireView finds the status bar, and onAttach has
        // already set menuController.
        val statusBar = this.requireView().findViewById(R.id.statusBar) as View
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
        super.onViewCreated(view, savedInstanceState)
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_chat_search_blueberry
    }

    companion object {
        fun newInstance(): BlueberryChatSearchFragment {
            return BlueberryChatSearchFragment()
        }
    }
}
