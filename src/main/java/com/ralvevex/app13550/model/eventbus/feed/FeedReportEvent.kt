/*
 * Holds one FeedModel; equals, hashCode and toString derive from it.
 */
package com.ralvevex.app13550.model.eventbus.feed

import com.ralvevex.app13550.model.feed.FeedModel

data class FeedReportEvent(val feed: FeedModel)
