package com.ralvevex.app13550.util.extension.model.feed

import com.ralvevex.app13550.model.feed.FeedModel
import com.ralvevex.app13550.model.serverattachment.ServerAttachment

/**
 * Function forms of the firstAttachment property: the feed's first attachment, or null when it has
 * none.
 */
fun FeedModel.getFirstAttachment(): ServerAttachment? = firstAttachment

@JvmName("getFirstAttachmentOf")
fun getFirstAttachment(feedModel: FeedModel): ServerAttachment? = feedModel.firstAttachment
