package com.ralvevex.app13550.db.model;

import io.realm.Realm;
import io.realm.RealmObject;

/**
 * Converts between an app type T and its Realm object, in both directions.
 */
public interface RealmConvertAdapter<T> {

    public RealmObject toRealmObject(Realm realm, T src);

    public T fromRealm(RealmObject rObject);
}
