package com.ralvevex.app13550.util.extension

fun Collection<*>?.isEmptyOrNullCollection(): Boolean = this == null || isEmpty()

@JvmName("isEmptyOrNullCollectionOf")
fun isEmptyOrNullCollection(collection: Collection<*>?): Boolean = collection.isEmptyOrNullCollection()

fun Collection<*>?.notNullNorEmpty(): Boolean = !isEmptyOrNullCollection()

/**
 * The collection itself when it has elements, otherwise null.
 */
fun <T : Collection<*>> T?.takeIfNotNullNorEmpty(): T? = if (this.isEmptyOrNullCollection()) null else this

/**
 * A copy ordered by value, smallest first; entries with equal values keep their original order.
 */
fun <K, V : Comparable<V>> HashMap<K, V>.sortHashMapByValue(): HashMap<K, V> =
    entries.sortedBy { it.value }.associateTo(LinkedHashMap()) { it.key to it.value }
