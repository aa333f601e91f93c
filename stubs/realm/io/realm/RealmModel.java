// Stand-in for Realm Java's io.realm.RealmModel: the marker every stored class implements
// (RealmObject does). Realm.insert takes one.
package io.realm;

public interface RealmModel {
}
