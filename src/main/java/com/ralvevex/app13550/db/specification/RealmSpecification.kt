/*
 * Specification that turns itself into Realm query results of some RealmObject subtype, given an
 * open Realm.
 */
package com.ralvevex.app13550.db.specification

import io.realm.Realm
import io.realm.RealmObject
import io.realm.RealmResults

interface RealmSpecification<out T: RealmObject>: Specification {
    fun toRealmResults(realm: Realm): RealmResults<out T>
}
