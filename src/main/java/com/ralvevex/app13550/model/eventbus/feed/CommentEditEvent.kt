/*
 * Wraps a single CommentModel as an event; data class equality follows it.
 */
package com.ralvevex.app13550.model.eventbus.feed

import com.ralvevex.app13550.model.comment.commentmodel.CommentModel

data class CommentEditEvent(val comment: CommentModel)
