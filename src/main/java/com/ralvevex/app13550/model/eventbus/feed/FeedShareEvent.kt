/*
 * Carries a single FeedModel; generated equality and copy use that field.
 */
package com.ralvevex.app13550.model.eventbus.feed

import com.ralvevex.app13550.model.feed.FeedModel

data class FeedShareEvent(val feed: FeedModel)
