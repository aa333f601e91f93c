// Stand-in for Realm Java's io.realm.Realm (the real library needs Android native code, a Gradle
// bytecode transformer and generated proxy classes, so it cannot run on a plain JVM / Robolectric).
// Only the members the app calls. Every instance opened by getDefaultInstance() works on one
// process-wide store that keeps the objects for the life of the app process (nothing is written to
// disk; a new Application instance, i.e. a new app process under Robolectric, starts an empty store). As with Realm: init(Context) must come first, writes need a write transaction (one writer at
// a time; a second beginTransaction on the same thread throws), cancelling a transaction undoes the
// rows it added, deleted or updated, and a closed instance can no longer be used. Unlike Realm, field
// writes on a managed object go straight to the stored object and are visible to other threads at once.
package io.realm;

import android.content.Context;

import java.util.IdentityHashMap;

public class Realm {

    /** The work run by executeTransaction inside one write transaction. */
    public interface Transaction {
        void execute(Realm realm);
    }

    private static volatile Context applicationContext;

    private final RealmStore store;
    /** True while a write transaction begun through this instance is open. */
    private boolean ownsTransaction;
    private boolean closed;

    private Realm(RealmStore store) {
        this.store = store;
    }

    /** Must be called once, before any Realm is opened (the app does it from its Application). */
    public static synchronized void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        Context appContext = context.getApplicationContext();
        if (appContext == null) appContext = context;
        if (applicationContext != null && applicationContext != appContext) RealmStore.DEFAULT = new RealmStore();
        applicationContext = appContext;
    }

    public static Realm getDefaultInstance() {
        if (applicationContext == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        return new Realm(RealmStore.DEFAULT);
    }

    /** Closes this instance; an open write transaction is cancelled. Closing twice does nothing. */
    public void close() {
        if (closed) return;
        if (ownsTransaction && store.isInTransaction()) {
            cancelTransaction();
        }
        closed = true;
    }

    public void beginTransaction() {
        checkOpen();
        store.begin();
        ownsTransaction = true;
    }

    public void commitTransaction() {
        checkOpen();
        if (!store.isInTransaction()) {
            throw new IllegalStateException("Changes cannot be committed: this Realm is not in a write transaction.");
        }
        ownsTransaction = false;
        store.commit();
    }

    public void cancelTransaction() {
        checkOpen();
        if (!store.isInTransaction()) {
            throw new IllegalStateException("No write transaction to cancel.");
        }
        ownsTransaction = false;
        store.cancel();
    }

    /** Write transactions belong to the thread, as Realm instances of one thread share one. */
    boolean isInTransaction() {
        return store.isInTransaction();
    }

    /** Runs transaction in a write transaction, committed at the end or cancelled if it throws. */
    public void executeTransaction(Transaction transaction) {
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        beginTransaction();
        try {
            transaction.execute(this);
            commitTransaction();
        } catch (RuntimeException | Error e) {
            if (store.isInTransaction()) {
                cancelTransaction();
            }
            throw e;
        }
    }

    /** Creates and stores a new object with default field values; it is returned managed. */
    public <E extends RealmModel> E createObject(Class<E> clazz) {
        checkWrite();
        Class<? extends RealmObject> cls = modelClass(clazz);
        if (store.primaryKey(cls) != null) {
            throw new IllegalArgumentException("'" + cls.getSimpleName()
                    + "' has a primary key, use 'createObject(Class<E>, Object)' instead.");
        }
        RealmObject object = store.newInstance(cls);
        store.addNew(object);
        return clazz.cast(object);
    }

    /**
     * Stores a copy of object (and of the unmanaged objects it refers to) and returns the managed
     * copy; a managed object is returned as it is. A @PrimaryKey value that is already stored throws.
     */
    public <E extends RealmModel> E copyToRealm(E object) {
        checkWrite();
        return copy(object, false);
    }

    /** Like copyToRealm, but a row with the same @PrimaryKey value is updated instead. */
    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        checkWrite();
        if (object != null && store.primaryKey(object.getClass()) == null) {
            throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: "
                    + object.getClass().getSimpleName());
        }
        return copy(object, true);
    }

    /** Stores object like copyToRealm, without returning the managed copy. */
    public void insert(RealmModel object) {
        checkWrite();
        copy(object, false);
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(this, clazz);
    }

    RealmStore store() {
        return store;
    }

    void checkOpen() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    private void checkWrite() {
        checkOpen();
        if (!store.isInTransaction()) {
            throw new IllegalStateException(
                    "Cannot modify managed objects outside of a write transaction.");
        }
    }

    private <E extends RealmModel> E copy(E object, boolean update) {
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        synchronized (store) {
            RealmObject stored = store.copy((RealmObject) object, update, new IdentityHashMap<Object, RealmObject>());
            @SuppressWarnings("unchecked") E result = (E) stored;
            return result;
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends RealmObject> modelClass(Class<?> clazz) {
        if (clazz == null || !RealmObject.class.isAssignableFrom(clazz)) {
            throw new IllegalArgumentException(clazz + " is not a RealmObject class.");
        }
        return (Class<? extends RealmObject>) clazz;
    }
}
