/*
 * Provides a chat room screen on top of BaseChatRoomFragment with its own layout, title handling
 * and toolbar styling. initToolbar finds the status bar in the inflated view and styles it
 * together with the toolbar. After the base view setup, the message field gets a hint. newInstance
 * stores the conversation data in the fragment arguments.
 */
package com.ralvevex.app13550.fragment.chat.room

import android.os.Bundle
import android.view.View

import com.ralvevex.app13550.R
import com.ralvevex.app13550.model.chat.chatconversationdata.ChatConversationData
import com.ralvevex.app13550.util.initEssentialStyleToolbarAndStatusBar

class BlueberryChatRoomFragment : BaseChatRoomFragment() {

    override fun setToolbarTitle(title: String) {
        toolbar.title = title
    }

    override fun initToolbar() {
        val menuController = menuController
        val toolbar = toolbar
        // requireView throws if no view exists yet, so initToolbar must only run after the layout
        // is inflated.
        val statusBar = requireView().findViewById<View>(R.id.statusBar)
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initMessageEditText()
    }

    private fun initMessageEditText() {
        messageEdit.setHint(R.string.TYPE_MESSAGE_HERE)
    }

    companion object {

        fun newInstance(conversationData: ChatConversationData): BlueberryChatRoomFragment {
            val fragment = BlueberryChatRoomFragment()
            // Storing the data in arguments, not a constructor parameter, lets it survive when the
            // system recreates the fragment.
            fragment.arguments = getChatConversationArgBundle(conversationData)
            return fragment
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_chat_room_blueberry
    }
}
