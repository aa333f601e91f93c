/*
 * Has no fields, so the event's type alone is the signal.
 */
package com.ralvevex.app13550.model.eventbus.feed

class FeedDeletedEvent
