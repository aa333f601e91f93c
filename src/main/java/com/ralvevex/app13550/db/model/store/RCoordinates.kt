/*
 * Maps Coordinates to and from a Realm-stored object that keeps latitude and longitude as doubles,
 * so one class handles both directions.
 */
package com.ralvevex.app13550.db.model.store

import com.ralvevex.app13550.db.model.RealmConvertAdapter
import com.ralvevex.app13550.model.about.Coordinates
import io.realm.Realm
import io.realm.RealmObject

open class RCoordinates : RealmObject(), RealmConvertAdapter<Coordinates>   {
    private var latitude: Double = 0.0
    private var longitude: Double = 0.0

    override fun toRealmObject(realm: Realm, item: Coordinates?): RealmObject? {
        item?.let {
            // createObject adds the new row to the realm at once, so the caller must already be
            // inside a write transaction. A null item creates nothing and returns null.
            val rCoordinates = realm.createObject(RCoordinates::class.java)
            rCoordinates.latitude = it.latitude
            rCoordinates.longitude = it.longitude
            return rCoordinates
        }
        return null
    }

    override fun fromRealm(realmObject: RealmObject?): Coordinates? {
        // Any object that is not an RCoordinates, including null, gives null instead of throwing.
        return (realmObject as? RCoordinates)?.let {
            return Coordinates(it.latitude, it.longitude)
        }
    }

}
