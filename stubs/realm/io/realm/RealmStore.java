// Part of the stand-in for Realm Java (io.realm), which cannot run here: this package-private class is
// the stand-in's storage, not a Realm API. It keeps every stored object for the life of the process,
// one table (insertion-ordered list) per model class, and does the copying, deleting and undo work that
// Realm, RealmObject, RealmList and RealmResults hand to it. Fields of model classes are read by
// reflection: every non-static, non-transient field declared below RealmObject.
package io.realm;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.locks.ReentrantLock;

final class RealmStore {

    static volatile RealmStore DEFAULT = new RealmStore();

    private final Map<Class<?>, List<RealmObject>> tables = new LinkedHashMap<>();
    private final Map<Class<?>, List<Field>> fieldCache = new HashMap<>();
    /** One writer at a time, as with Realm; held from beginTransaction to commit/cancel. */
    private final ReentrantLock writeLock = new ReentrantLock();
    /** Undo steps of the open write transaction, applied in reverse by cancel. */
    private final List<Runnable> undoLog = new ArrayList<>();

    // ---- transactions ----

    void begin() {
        if (writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("The Realm is already in a write transaction.");
        }
        writeLock.lock();
        undoLog.clear();
    }

    void commit() {
        checkInTransaction();
        undoLog.clear();
        writeLock.unlock();
    }

    void cancel() {
        checkInTransaction();
        synchronized (this) {
            for (int i = undoLog.size() - 1; i >= 0; i--) {
                undoLog.get(i).run();
            }
        }
        undoLog.clear();
        writeLock.unlock();
    }

    boolean isInTransaction() {
        return writeLock.isHeldByCurrentThread();
    }

    void checkInTransaction() {
        if (!isInTransaction()) {
            throw new IllegalStateException(
                    "Cannot modify managed objects outside of a write transaction.");
        }
    }

    void recordUndo(Runnable undo) {
        undoLog.add(undo);
    }

    // ---- reading ----

    /** A copy of the rows of cls, in insertion order. */
    synchronized <E> List<E> rows(Class<E> cls) {
        List<RealmObject> table = tables.get(cls);
        List<E> result = new ArrayList<>();
        if (table != null) {
            for (RealmObject row : table) {
                result.add(cls.cast(row));
            }
        }
        return result;
    }

    List<Field> fields(Class<?> cls) {
        synchronized (fieldCache) {
            List<Field> cached = fieldCache.get(cls);
            if (cached != null) return cached;
            List<Field> result = new ArrayList<>();
            for (Class<?> c = cls; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    int mod = f.getModifiers();
                    if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic()) continue;
                    f.setAccessible(true);
                    result.add(f);
                }
            }
            fieldCache.put(cls, result);
            return result;
        }
    }

    Field field(Class<?> cls, String name) {
        for (Field f : fields(cls)) {
            if (f.getName().equals(name)) return f;
        }
        throw new IllegalArgumentException("Invalid query: field '" + name + "' not found in class '"
                + cls.getSimpleName() + "'.");
    }

    Field primaryKey(Class<?> cls) {
        for (Field f : fields(cls)) {
            if (f.isAnnotationPresent(PrimaryKey.class)) return f;
        }
        return null;
    }

    static Object get(Field f, Object target) {
        try {
            return f.get(target);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static void set(Field f, Object target, Object value) {
        try {
            f.set(target, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private synchronized RealmObject findByPrimaryKey(Class<?> cls, Field pk, Object value) {
        List<RealmObject> table = tables.get(cls);
        if (table == null) return null;
        for (RealmObject row : table) {
            if (Objects.equals(get(pk, row), value)) return row;
        }
        return null;
    }

    // ---- writing ----

    <E extends RealmObject> E newInstance(Class<E> cls) {
        try {
            Constructor<E> constructor = cls.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Could not create an instance of " + cls.getName()
                    + ": a Realm model class needs a no-arg constructor.", e);
        }
    }

    /** Makes a freshly created object a stored row: its list fields become managed lists. */
    void addNew(final RealmObject object) {
        for (Field f : fields(object.getClass())) {
            if (RealmList.class.isAssignableFrom(f.getType())) {
                set(f, object, managedCopyOf((RealmList<?>) get(f, object), false,
                        new IdentityHashMap<Object, RealmObject>()));
            }
        }
        store(object);
    }

    private synchronized void store(final RealmObject object) {
        final List<RealmObject> table = tableOf(object.getClass());
        table.add(object);
        object.managed = true;
        recordUndo(new Runnable() {
            @Override
            public void run() {
                table.remove(object);
                object.managed = false;
            }
        });
    }

    private List<RealmObject> tableOf(Class<?> cls) {
        List<RealmObject> table = tables.get(cls);
        if (table == null) {
            table = new ArrayList<>();
            tables.put(cls, table);
        }
        return table;
    }

    /**
     * Copies an unmanaged object graph into the store and returns the stored copy. A managed object
     * is returned as it is. With update, an object whose @PrimaryKey matches a stored row updates
     * that row's fields instead of adding a row; without it, such a match is an error.
     */
    @SuppressWarnings("unchecked")
    <E extends RealmObject> E copy(E source, boolean update, Map<Object, RealmObject> copied) {
        if (source.managed) return source;
        RealmObject done = copied.get(source);
        if (done != null) return (E) done;

        Class<E> cls = (Class<E>) source.getClass();
        Field pk = primaryKey(cls);
        RealmObject existing = pk == null ? null : findByPrimaryKey(cls, pk, get(pk, source));
        if (existing != null && !update) {
            throw new IllegalArgumentException("Primary key value already exists: " + get(pk, source)
                    + " (" + cls.getSimpleName() + ")");
        }
        final E target = existing != null ? (E) existing : newInstance(cls);
        copied.put(source, target);
        final List<Field> fields = fields(cls);
        if (existing != null) {
            final Object[] before = new Object[fields.size()];
            for (int i = 0; i < before.length; i++) before[i] = get(fields.get(i), target);
            recordUndo(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < before.length; i++) set(fields.get(i), target, before[i]);
                }
            });
        }
        for (Field f : fields) {
            Object value = get(f, source);
            if (value instanceof RealmObject) {
                value = copy((RealmObject) value, update, copied);
            } else if (RealmList.class.isAssignableFrom(f.getType())) {
                value = managedCopyOf((RealmList<?>) value, update, copied);
            }
            set(f, target, value);
        }
        if (existing == null) store(target);
        return target;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private RealmList<?> managedCopyOf(RealmList<?> source, boolean update, Map<Object, RealmObject> copied) {
        RealmList result = new RealmList();
        if (source != null) {
            for (Object element : source) {
                result.items.add(element instanceof RealmObject
                        ? copy((RealmObject) element, update || primaryKey(element.getClass()) != null, copied)
                        : element);
            }
        }
        result.managed = true;
        return result;
    }

    /**
     * Deletes a stored row. Managed lists that hold it drop it and object fields that point at it
     * become null, as with Realm.
     */
    synchronized void delete(final RealmObject object) {
        final List<RealmObject> table = tables.get(object.getClass());
        final int index = table == null ? -1 : table.indexOf(object);
        if (index < 0) return;
        table.remove(index);
        object.managed = false;
        recordUndo(new Runnable() {
            @Override
            public void run() {
                table.add(index, object);
                object.managed = true;
            }
        });
        for (List<RealmObject> rows : tables.values()) {
            for (final RealmObject row : rows) {
                for (final Field f : fields(row.getClass())) {
                    Object value = get(f, row);
                    if (value == object) {
                        set(f, row, null);
                        recordUndo(new Runnable() {
                            @Override
                            public void run() {
                                set(f, row, object);
                            }
                        });
                    } else if (value instanceof RealmList) {
                        final List<Object> items = ((RealmList<?>) value).items;
                        for (int i = items.size() - 1; i >= 0; i--) {
                            if (items.get(i) == object) {
                                items.remove(i);
                                final int at = i;
                                recordUndo(new Runnable() {
                                    @Override
                                    public void run() {
                                        items.add(at, object);
                                    }
                                });
                            }
                        }
                    }
                }
            }
        }
    }

    /** Adds to a managed list: an unmanaged object is first copied into the store. */
    synchronized Object adopt(Object element) {
        if (element instanceof RealmObject && !((RealmObject) element).managed) {
            RealmObject object = (RealmObject) element;
            return copy(object, primaryKey(object.getClass()) != null, new IdentityHashMap<Object, RealmObject>());
        }
        return element;
    }
}
