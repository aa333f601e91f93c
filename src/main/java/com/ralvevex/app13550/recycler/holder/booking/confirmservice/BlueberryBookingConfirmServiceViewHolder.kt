/*
 * Concrete holder that reuses the main-styles binding unchanged, adding no views or behaviour.
 */
package com.ralvevex.app13550.recycler.holder.booking.confirmservice

import android.view.View

import com.ralvevex.app13550.activity.menu.MenuController

class BlueberryBookingConfirmServiceViewHolder(root: View, menuController: MenuController) : 
        MainStylesBookingConfirmServiceViewHolder(root, menuController)
