// Stand-in for Realm Java's io.realm.RealmResults: the rows a RealmQuery found. Like Realm's, the
// results follow the store (each read runs the query again); iteration works on the rows present when
// it starts, so rows can be deleted while iterating.
package io.realm;

import java.util.AbstractList;
import java.util.Iterator;
import java.util.List;

public class RealmResults<E> extends AbstractList<E> {

    private final RealmQuery<E> query;

    RealmResults(RealmQuery<E> query) {
        this.query = query;
    }

    @Override
    public E get(int index) {
        return query.matches(false).get(index);
    }

    @Override
    public int size() {
        return query.matches(false).size();
    }

    @Override
    public Iterator<E> iterator() {
        return query.matches(false).iterator();
    }

    /**
     * Deletes every row of these results. Needs a write transaction. Returns true if any row was
     * deleted.
     */
    public boolean deleteAllFromRealm() {
        query.realm().checkOpen();
        RealmStore store = query.realm().store();
        store.checkInTransaction();
        List<E> rows = query.matches(false);
        for (E row : rows) {
            RealmObject object = (RealmObject) row;
            if (object.isManaged()) store.delete(object);
        }
        return !rows.isEmpty();
    }
}
