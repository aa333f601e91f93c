/*
 * Contract for a closeable store that groups values under keys, with values added per key and
 * listed per key.
 */
package com.ralvevex.app13550.db.repository

import java.io.Closeable

interface OneToManyRepository<K, V>: Closeable {
    fun add(key: K, value: V)
    fun remove(value: V)
    fun update(value: V)
    fun toValuesList(key: K): List<V>?
}
