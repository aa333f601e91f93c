/*
 * Data class wrapping one non-null PurchaseModel, which must be supplied at construction.
 */
package com.ralvevex.app13550.model.eventbus.shop

import com.ralvevex.app13550.model.shop.purchase.purchasemodel.PurchaseModel

data class PurchaseDeleteEvent(val purchase: PurchaseModel)
