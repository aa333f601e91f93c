package com.ralvevex.app13550.db.model.chat

import com.ralvevex.app13550.db.model.RealmConvertAdapter
import com.ralvevex.app13550.db.model.realmGson
import com.ralvevex.app13550.model.chat.chatmessage.ChatMessage
import io.realm.Realm
import io.realm.RealmObject

/**
 * Realm row of a chat message waiting to be resent: its randomId, which rows are looked up by, and
 * the whole message as JSON.
 */
open class RChatMessage : RealmObject(), RealmConvertAdapter<ChatMessage> {
    var randomId: String? = null
    private var message: String? = null

    /**
     * createObject adds a managed row, so this must run inside a write transaction; a null item
     * creates nothing and returns null.
     */
    override fun toRealmObject(realm: Realm, item: ChatMessage?): RChatMessage? {
        item?.let {
            val rMessage = realm.createObject(RChatMessage::class.java)
            rMessage.randomId = it.randomId
            rMessage.message = realmGson.toJson(it)
            return rMessage
        }
        return null
    }

    override fun fromRealm(realmObject: RealmObject?): ChatMessage? {
        // Null or any object that is not an RChatMessage maps to null.
        return (realmObject as? RChatMessage)?.message?.let {
            realmGson.fromJson(it, ChatMessage::class.java)
        }
    }
}
