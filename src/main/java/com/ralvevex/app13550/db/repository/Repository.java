package com.ralvevex.app13550.db.repository;

import com.ralvevex.app13550.db.specification.Specification;

import java.io.Closeable;
import java.util.List;

/**
 * Base for storage classes of type T: add and remove must be implemented, while update does
 * nothing and first, toList and query return null unless overridden.
 */
public abstract class Repository<T> implements Closeable {

    public abstract void add(T object);

    public void update(T object) {
    }

    public abstract void remove(T object);

    public T first() {
        return null;
    }

    public List<T> toList() {
        return null;
    }

    public List<T> query(Specification specification) {
        return null;
    }
}
