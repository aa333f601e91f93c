package com.ralvevex.app13550.db.model.feed

import com.ralvevex.app13550.db.model.RealmConvertAdapter
import com.ralvevex.app13550.db.model.realmGson
import com.ralvevex.app13550.model.feed.EditFeedModel
import io.realm.Realm
import io.realm.RealmObject

/**
 * Realm row of an edited feed post: its id, which rows are looked up by, and the whole edit as JSON.
 */
open class REditFeedModel : RealmObject(), RealmConvertAdapter<EditFeedModel> {
    var id: Int = 0
    private var feed: String? = null

    /**
     * createObject adds a managed row, so this must run inside a write transaction; a null item
     * creates nothing and returns null.
     */
    override fun toRealmObject(realm: Realm, item: EditFeedModel?): RealmObject? {
        item?.let {
            val rFeed = realm.createObject(REditFeedModel::class.java)
            rFeed.id = it.id
            rFeed.feed = realmGson.toJson(it)
            return rFeed
        }
        return null
    }

    override fun fromRealm(realmObject: RealmObject?): EditFeedModel? {
        // Null or any object that is not an REditFeedModel maps to null.
        return (realmObject as? REditFeedModel)?.feed?.let {
            realmGson.fromJson(it, EditFeedModel::class.java)
        }
    }
}
