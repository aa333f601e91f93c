// Stand-in for Realm Java's io.realm.RealmQuery: a query over one model class of the stand-in Realm,
// answered from the stored objects (field values read by reflection). Only the members the app calls.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class RealmQuery<E> {

    private final Realm realm;
    private final Class<E> clazz;
    private final List<Field> fields = new ArrayList<>();
    private final List<Object> values = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    /** Rows whose String field fieldName equals value (case-sensitive; null matches null). */
    public RealmQuery<E> equalTo(String fieldName, String value) {
        return condition(fieldName, value);
    }

    /** Rows whose integer field fieldName (int, long, short, byte or boxed) equals value. */
    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return condition(fieldName, value);
    }

    private RealmQuery<E> condition(String fieldName, Object value) {
        realm.checkOpen();
        fields.add(realm.store().field(clazz, fieldName));
        values.add(value);
        return this;
    }

    /** The first matching row in insertion order, or null. */
    public E findFirst() {
        List<E> rows = matches(true);
        return rows.isEmpty() ? null : rows.get(0);
    }

    public RealmResults<E> findAll() {
        realm.checkOpen();
        return new RealmResults<>(this);
    }

    List<E> matches(boolean firstOnly) {
        realm.checkOpen();
        List<E> result = new ArrayList<>();
        for (E row : realm.store().rows(clazz)) {
            if (matches(row)) {
                result.add(row);
                if (firstOnly) break;
            }
        }
        return result;
    }

    Realm realm() {
        return realm;
    }

    private boolean matches(E row) {
        for (int i = 0; i < fields.size(); i++) {
            Object actual = RealmStore.get(fields.get(i), row);
            Object expected = values.get(i);
            if (expected instanceof Integer && actual instanceof Number) {
                if (((Number) actual).longValue() != ((Integer) expected).longValue()) return false;
            } else if (!Objects.equals(actual, expected)) {
                return false;
            }
        }
        return true;
    }
}
