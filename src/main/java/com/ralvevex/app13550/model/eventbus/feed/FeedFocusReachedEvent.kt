/*
 * Fieldless event; its type alone carries meaning, with identity-based equality.
 */
package com.ralvevex.app13550.model.eventbus.feed

class FeedFocusReachedEvent
