package com.ralvevex.app13550.db.model.feed

import com.ralvevex.app13550.db.model.RealmConvertAdapter
import com.ralvevex.app13550.db.model.realmGson
import com.ralvevex.app13550.model.feed.FeedModel
import io.realm.Realm
import io.realm.RealmObject

/**
 * Realm row of a feed post: its id, which rows are looked up by, and the whole post as JSON.
 */
open class RFeedModel : RealmObject(), RealmConvertAdapter<FeedModel> {
    var id: Int = 0
    private var feed: String? = null

    /**
     * createObject adds a managed row, so this must run inside a write transaction; a null item
     * creates nothing and returns null.
     */
    override fun toRealmObject(realm: Realm, item: FeedModel?): RealmObject? {
        item?.let {
            val rFeed = realm.createObject(RFeedModel::class.java)
            rFeed.id = it.id
            rFeed.feed = realmGson.toJson(it)
            return rFeed
        }
        return null
    }

    override fun fromRealm(realmObject: RealmObject?): FeedModel? {
        // Null or any object that is not an RFeedModel maps to null.
        return (realmObject as? RFeedModel)?.feed?.let {
            realmGson.fromJson(it, FeedModel::class.java)
        }
    }
}
