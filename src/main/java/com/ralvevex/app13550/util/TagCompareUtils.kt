/*
 * Returns true if tagToCompare equals any given tag, and false when no tags are given.
 */
package com.ralvevex.app13550.util

fun compareTag(tagToCompare: String, vararg tags: String): Boolean {
    return tags.any { tagToCompare == it }
}
