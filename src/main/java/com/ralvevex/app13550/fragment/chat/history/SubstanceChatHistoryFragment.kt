/*
 * Provides a chat history screen built around a SubstanceToolbarLayout. After the base view setup,
 * it hands the layout and the inner toolbar to initSubstanceToolbar and colors the placeholder
 * button with the brand gradient.
 */
package com.ralvevex.app13550.fragment.chat.history

import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.Toolbar

import com.ralvevex.app13550.R
import com.ralvevex.app13550.util.extension.android.view
import com.ralvevex.app13550.util.initSubstanceToolbar
import com.ralvevex.app13550.view.substance.SubstanceToolbarLayout

class SubstanceChatHistoryFragment : BaseChatHistoryFragment() {

    private val substanceToolbar: SubstanceToolbarLayout by view(R.id.substance_toolbar)
    private val toolbar: Toolbar by view(R.id.toolbar)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Unlike the other history variant, this one passes the substance layout and the toolbar
        // to the helper, not a status bar.
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
        // This variant uses a gradient through setButtonColor instead of a single color through
        // setColor.
        placeholder.setButtonColor(menuController.brandGradient)
    }

    /**
     * The title goes to the inner Toolbar. The substance chat room, in contrast, sets
     * substanceToolbar.title.
     */
    override fun setTitle(title: String?) {
        toolbar.title = title
    }

    companion object {

        fun newInstance(): SubstanceChatHistoryFragment {
            return SubstanceChatHistoryFragment()
        }
    }

    override fun getLayoutRes(): Int = R.layout.fragment_substance_chat_history
}
