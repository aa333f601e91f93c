/*
 * Holds one WishModel as payload; generated equality compares that wish.
 */
package com.ralvevex.app13550.model.eventbus.profile

import com.ralvevex.app13550.model.history.WishModel

data class WishDeleteEvent(val wish: WishModel)
