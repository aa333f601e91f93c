/*
 * Carries one FeedModel; two events are equal when their feeds are.
 */
package com.ralvevex.app13550.model.eventbus.feed

import com.ralvevex.app13550.model.feed.FeedModel

data class FeedEditEvent(val feed: FeedModel)
