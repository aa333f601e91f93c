package com.ralvevex.app13550.db.model.feed

import io.realm.RealmObject

/**
 * The comment count last seen for one feed post.
 */
open class RCommentCounterModel : RealmObject() {
    var feedId: Int = 0
    var commentCount: Int = 0
}
