/*
 * Uses the shared purchase product binding unchanged, with no views or behaviour of its own.
 */
package com.ralvevex.app13550.recycler.holder.history.purchase.purchaseinfoproduct

import android.view.View

import com.ralvevex.app13550.activity.menu.MenuController

class BlueberryMyPurchaseInfoProductViewHolder(root: View,
                                               menuController: MenuController
): BaseMyPurchaseInfoProductViewHolder(root, menuController)
