/*
 * A chat search screen variant whose title lives in a SubstanceToolbarLayout. It supplies its own
 * layout and sets up that toolbar before the shared search setup in the base fragment runs.
 */
package com.ralvevex.app13550.fragment.chat.search

import android.os.Bundle
import android.view.View
import com.ralvevex.app13550.R
import com.ralvevex.app13550.util.initSubstanceToolbar
import com.ralvevex.app13550.util.extension.android.view
import com.ralvevex.app13550.view.substance.SubstanceToolbarLayout

class SubstanceChatSearchFragment : BaseChatSearchFragment() {

    private val substanceToolbar by view<SubstanceToolbarLayout>(R.id.substance_toolbar)

    override fun getLayoutResId(): Int {
        return R.layout.fragment_chat_search_substance
    }

    override fun setToolbarTitle(title: String) {
        substanceToolbar.setTitle(title)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Runs before super.onViewCreated, so the substance toolbar is ready before the base class
        // does its own view setup.
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
        super.onViewCreated(view, savedInstanceState)
    }

    companion object {
        fun newInstance(): SubstanceChatSearchFragment {
            return SubstanceChatSearchFragment()
        }
    }
}
