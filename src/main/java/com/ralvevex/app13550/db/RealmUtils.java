/*
 * Static helpers that move data between app objects and Realm objects through a
 * RealmConvertAdapter, and that add, look up, delete and list Realm records. The add, remove and
 * removeAll helpers open and commit their own transaction on the given Realm, so callers must not
 * already be inside one; the list and query helpers read through adapter.fromRealm and return new
 * ArrayLists rather than the Realm results themselves.
 */
package com.ralvevex.app13550.db;

import com.ralvevex.app13550.db.model.RealmConvertAdapter;
import com.ralvevex.app13550.db.specification.RealmSpecification;
import com.ralvevex.app13550.db.specification.Specification;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

public class RealmUtils {

    /**
     * Converts each src item with the adapter and appends it to targetList; no transaction is
     * opened here, so if targetList is managed the caller must already be in one. A null src
     * leaves the list untouched.
     */
    public static <T extends RealmObject, R> void  fillRealmList(Realm realm, RealmList<T> targetList, List<R> src, RealmConvertAdapter<R> adapter) {
        if (src != null) {
            for (R item : src) {
                targetList.add((T) adapter.toRealmObject(realm, item));
            }
        }
    }

    /**
     * Builds a plain list holding one converted element per Realm element, in iteration order;
     * list must not be null.
     */
    public static <T, R extends RealmObject> List<T> createListFromRealmList(RealmList<R> list, RealmConvertAdapter<T> adapter) {
        List<T> resultList = new ArrayList<>();
        for (R item : list) {
            resultList.add(adapter.fromRealm(item));
        }
        return resultList;
    }

    public static <T, R extends RealmObject> ArrayList<T> createArrayListFromRealmList(RealmList<R> list, RealmConvertAdapter<T> adapter) {
        ArrayList<T> resultList = new ArrayList<>();
        for (R item : list) {
            resultList.add(adapter.fromRealm(item));
        }
        return resultList;
    }

    public static <T> void add(Realm realm, T object, RealmConvertAdapter<T> adapter) {
        realm.beginTransaction();
        adapter.toRealmObject(realm, object);
        realm.commitTransaction();
    }

    /**
     * If copyToRealm throws, the transaction is cancelled before rethrowing, so the Realm is not
     * left with an open transaction.
     */
    public static void add(Realm realm, RealmObject object) {
        realm.beginTransaction();
        try {
            realm.copyToRealm(object);
        } catch (RuntimeException e) {
            realm.cancelTransaction();
            throw e;
        }
        realm.commitTransaction();
    }

    /**
     * Deletes only the first match of the query; when nothing matches, no transaction is opened at
     * all.
     */
    private static <R extends RealmObject> void remove(Realm realm, RealmQuery<R> query) {
        RealmObject object = query.findFirst();
        if (object != null) {
            realm.beginTransaction();
            object.deleteFromRealm();
            realm.commitTransaction();
        }
    }

    public static void remove(Realm realm, RealmObject object) {
        if (object != null) {
            realm.beginTransaction();
            object.deleteFromRealm();
            realm.commitTransaction();
        }
    }

    public static <R extends RealmObject> void remove(Realm realm, Class<R> cls, String fieldName, String value) {
        remove(realm, realm.where(cls).equalTo(fieldName, value));
    }

    public static <R extends RealmObject> void remove(Realm realm, Class<R> cls, String fieldName, int value) {
        remove(realm, realm.where(cls).equalTo(fieldName, value));
    }

    public static <T, R extends RealmObject> List<T> query(Realm realm, Specification specification, RealmConvertAdapter<T> adapter) {
        // The unchecked cast assumes the specification is a RealmSpecification; any other
        // Specification fails here with a ClassCastException.
        RealmResults<? extends R> rResults = ((RealmSpecification<R>) specification).toRealmResults(realm);
        List<T> resultList = new ArrayList<>();
        for (R rResult : rResults) {
            resultList.add(adapter.fromRealm(rResult));
        }
        return resultList;
    }

    public static <T, R extends RealmObject> List<T> toList(Realm realm, Class<R> cls, RealmConvertAdapter<T> adapter) {
        RealmResults<R> rResults = realm.where(cls).findAll();
        List<T> resultList = new ArrayList<>();
        for (R rResult : rResults) {
            resultList.add(adapter.fromRealm(rResult));
        }
        return resultList;
    }

    public static <T, R extends RealmObject> T first(Realm realm, Class<R> cls, RealmConvertAdapter<T> adapter) {
        // findFirst returns null when the table is empty, and that null is handed to the adapter
        // as is.
        return adapter.fromRealm(realm.where(cls).findFirst());
    }

    public static <R extends RealmObject> void removeAll(Realm realm, final Class<R> cls) {
        // executeTransaction commits when execute returns and cancels the transaction if it
        // throws.
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.where(cls).findAll().deleteAllFromRealm();
            }
        });
    }

    public static <R extends RealmObject> R first(Realm realm, Class<R> cls) {
        return realm.where(cls).findFirst();
    }
}
