/*
 * Wraps a single FeedModel as a payload; data-class equals compares it.
 */
package com.ralvevex.app13550.model.eventbus.feed

import com.ralvevex.app13550.model.feed.FeedModel

data class FeedLikeEvent(val feed: FeedModel)
