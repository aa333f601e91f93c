// Stand-in for Realm Java's io.realm.RealmObject. Realm cannot run here (native library, bytecode
// transformer, generated proxies), so a stored object is the very instance kept in the process-wide
// store of the stand-in Realm: once managed, its fields ARE the stored row. Subclasses are plain
// (Kotlin: open) classes with a no-arg constructor; their fields are read and copied by reflection.
package io.realm;

public abstract class RealmObject implements RealmModel {

    /** True while this instance is a stored row. */
    transient boolean managed;

    public RealmObject() {
    }

    /** True once the object is stored (created, copied or inserted into the Realm) and not deleted. */
    public boolean isManaged() {
        return managed;
    }

    /**
     * Deletes this object's row. Lists and fields of other stored objects that point at it lose the
     * reference, as with Realm. Must run inside a write transaction.
     */
    public void deleteFromRealm() {
        if (!managed) {
            throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
        }
        RealmStore.DEFAULT.checkInTransaction();
        RealmStore.DEFAULT.delete(this);
    }
}
