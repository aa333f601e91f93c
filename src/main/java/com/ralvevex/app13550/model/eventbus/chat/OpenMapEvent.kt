/*
 * Wraps one Coordinates value, and equality follows that type's equals.
 */
package com.ralvevex.app13550.model.eventbus.chat

import com.ralvevex.app13550.model.about.Coordinates

data class OpenMapEvent(val coordinates: Coordinates)
