/*
 * Plain class pairing an id with a like count, with no Gson annotations.
 */
package com.ralvevex.app13550.model.feed

class FeedModelMock(
    val id: Int,
    val likesCount: Int
)
