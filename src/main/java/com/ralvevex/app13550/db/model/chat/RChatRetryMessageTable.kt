package com.ralvevex.app13550.db.model.chat

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * The messages of one conversation that are waiting to be resent. The conversation id is the
 * primary key, so copyToRealmOrUpdate keeps one table per conversation.
 */
open class RChatRetryMessageTable : RealmObject() {
    @PrimaryKey
    var conversationId: String? = null
    var retryMessages: RealmList<RChatMessage> = RealmList()
}
