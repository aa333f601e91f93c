/*
 * Holds one FeedModel as an event payload, compared by that feed.
 */
package com.ralvevex.app13550.model.eventbus.feed

import com.ralvevex.app13550.model.feed.FeedModel

data class FeedDeleteEvent(val feed: FeedModel)
