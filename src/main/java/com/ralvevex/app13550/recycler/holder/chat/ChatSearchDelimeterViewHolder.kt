package com.ralvevex.app13550.recycler.holder.chat

import android.view.View

import androidx.recyclerview.widget.RecyclerView

/**
 * The divider row between the conversations and the other users in the chat search results. It
 * has nothing to bind; its look comes entirely from the template's delimiter layout.
 */
class ChatSearchDelimeterViewHolder(root: View) : RecyclerView.ViewHolder(root)
