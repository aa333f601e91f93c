package com.ralvevex.app13550.recycler.holder.chat.message.somebodyfile

import android.view.View

import com.ralvevex.app13550.activity.menu.MenuController

/**
 * Only the layout differs from the shared binding.
 */
class SubstanceSomebodySingleFileMessageViewHolder(root: View, menuController: MenuController) :
        BaseSomebodySingleFileMessageViewHolder(root, menuController)
