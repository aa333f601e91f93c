package com.ralvevex.app13550.util

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * The type List<T> for a runtime class, so Gson can read a JSON array into a list of that class.
 */
class ListParameterizedType<T>(private val elementClass: Class<T>) : ParameterizedType {

    override fun getActualTypeArguments(): Array<Type> = arrayOf(elementClass)

    override fun getRawType(): Type = List::class.java

    override fun getOwnerType(): Type? = null
}
