/*
 * Marker class with no fields; only its type carries meaning.
 */
package com.ralvevex.app13550.model.eventbus.shop

class FinishAddProductEvent {
}
