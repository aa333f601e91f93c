/*
 * Provides a chat room screen with a SubstanceToolbarLayout. Toolbar setup passes that layout and
 * the base class toolbar to a helper. Titles go to the layout instead of the plain toolbar. After
 * the base view setup, it pads the message field evenly on every side and collapses the toolbar.
 */
package com.ralvevex.app13550.fragment.chat.room

import android.os.Bundle
import android.view.View

import com.ralvevex.app13550.R
import com.ralvevex.app13550.model.chat.chatconversationdata.ChatConversationData
import com.ralvevex.app13550.util.extension.android.view
import com.ralvevex.app13550.util.initSubstanceToolbar
import com.ralvevex.app13550.view.substance.SubstanceToolbarLayout

class SubstanceChatRoomFragment : BaseChatRoomFragment() {

    private val substanceToolbar: SubstanceToolbarLayout by view(R.id.substance_toolbar)

    override fun setToolbarTitle(title: String) {
        // Unlike the other chat room variant, the title goes to the substance layout, not to the
        // plain toolbar.
        substanceToolbar.title = title
    }

    override fun initToolbar() {
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initEditTextPadding()
        // This runs after super, so the collapse happens once the base setup has finished.
        substanceToolbar.collapseToolbar()
    }

    private fun initEditTextPadding() {
        // The dimension is read as whole pixels and applied to all four sides of messageEdit.
        val padding = resources.getDimensionPixelSize(R.dimen.substance_chat_room_edit_text_padding)
        messageEdit.setPadding(padding, padding, padding, padding)
    }

    companion object {

        fun newInstance(conversationData: ChatConversationData): SubstanceChatRoomFragment {
            val fragment = SubstanceChatRoomFragment()
            // Uses the same argument bundle as the other chat room variant, so both carry
            // conversation data in the same form.
            fragment.arguments = getChatConversationArgBundle(conversationData)
            return fragment
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_chat_room_substance
    }
}
