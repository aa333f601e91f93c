package com.ralvevex.app13550.model.comment.commentmodel

import com.ralvevex.app13550.model.account.OwnerType

/**
 * True when a client wrote the comment, so the author has a profile to open.
 */
fun CommentModel.isClient() =
        ownerType == OwnerType.CLIENT
