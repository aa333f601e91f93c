package com.ralvevex.app13550.recycler.holder.chat.message.somebodylocation

import android.view.View

import com.ralvevex.app13550.activity.menu.MenuController

/**
 * Only the layout differs from the shared binding.
 */
class BlueberrySomebodyLocationMessageViewHolder(root: View, menuController: MenuController) :
        BaseSomebodyLocationMessageViewHolder(root, menuController)
