/*
 * Marker class with no fields; as a plain class, instances compare by identity.
 */
package com.ralvevex.app13550.model.eventbus.shop

class FinalizePurchaseEvent {
}
