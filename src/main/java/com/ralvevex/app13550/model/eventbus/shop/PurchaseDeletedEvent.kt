/*
 * Marker class without data, unlike PurchaseDeleteEvent, which carries a purchase.
 */
package com.ralvevex.app13550.model.eventbus.shop

class PurchaseDeletedEvent
