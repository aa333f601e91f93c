/*
 * Carries one CommentModel as an event payload; equality compares that comment.
 */
package com.ralvevex.app13550.model.eventbus.feed

import com.ralvevex.app13550.model.comment.commentmodel.CommentModel

data class CommentDeleteEvent(val comment: CommentModel)
