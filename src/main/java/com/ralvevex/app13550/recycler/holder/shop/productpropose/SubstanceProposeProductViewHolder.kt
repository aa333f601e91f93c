/*
 * Inherits the whole proposed-product binding, price display and tap-to-details navigation without
 * changes.
 */
package com.ralvevex.app13550.recycler.holder.shop.productpropose

import android.view.View

import com.ralvevex.app13550.activity.menu.MenuController

class SubstanceProposeProductViewHolder(itemView: View, menuController: MenuController) : BaseProposeProductViewHolder(itemView, menuController)
