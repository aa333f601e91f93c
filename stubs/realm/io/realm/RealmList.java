// Stand-in for Realm Java's io.realm.RealmList: the list type of to-many fields of Realm models.
// Unmanaged, it is a plain list. Managed (the list of a stored object), adding an unmanaged object
// stores a copy of it, changes need a write transaction, and deleted objects drop out of it.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/**
 * Unlike Realm's RealmList, this stub has no query or bulk-delete methods such as where() or
 * deleteAllFromRealm().
 */
public class RealmList<E> extends AbstractList<E> {

    final List<Object> items = new ArrayList<>();
    boolean managed;

    public RealmList() {
    }

    public boolean isManaged() {
        return managed;
    }

    @SuppressWarnings("unchecked")
    @Override
    public E get(int index) {
        synchronized (RealmStore.DEFAULT) {
            return (E) items.get(index);
        }
    }

    @Override
    public int size() {
        synchronized (RealmStore.DEFAULT) {
            return items.size();
        }
    }

    /**
     * In a managed list, a null element is stored here as null, while Realm's managed lists of
     * model objects reject null with an IllegalArgumentException.
     */
    @Override
    public void add(int index, E element) {
        if (!managed) {
            items.add(index, element);
            return;
        }
        RealmStore store = RealmStore.DEFAULT;
        store.checkInTransaction();
        synchronized (store) {
            final Object stored = store.adopt(element);
            items.add(index, stored);
            store.recordUndo(new Runnable() {
                @Override
                public void run() {
                    items.remove(stored);
                }
            });
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public E set(int index, E element) {
        if (!managed) {
            return (E) items.set(index, element);
        }
        RealmStore store = RealmStore.DEFAULT;
        store.checkInTransaction();
        synchronized (store) {
            final int at = index;
            final Object old = items.set(index, store.adopt(element));
            store.recordUndo(new Runnable() {
                @Override
                public void run() {
                    items.set(at, old);
                }
            });
            return (E) old;
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public E remove(int index) {
        if (!managed) {
            return (E) items.remove(index);
        }
        RealmStore store = RealmStore.DEFAULT;
        store.checkInTransaction();
        synchronized (store) {
            final int at = index;
            final Object old = items.remove(index);
            store.recordUndo(new Runnable() {
                @Override
                public void run() {
                    items.add(at, old);
                }
            });
            return (E) old;
        }
    }
}
