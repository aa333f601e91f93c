/*
 * Contract for one-way conversion of an input of type R into an output of type T.
 */
package com.ralvevex.app13550.model.adapter

interface ConvertAdapter<T, R> {
    fun convert(value: R): T
}
