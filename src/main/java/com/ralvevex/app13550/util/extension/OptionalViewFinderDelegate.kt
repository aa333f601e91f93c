package com.ralvevex.app13550.util.extension

import android.app.Activity
import android.app.Dialog
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * Like ViewFinderDelegate, but for views a layout may leave out: a missing view, or a Fragment with
 * no view, reads as null instead of throwing. Every read looks the view up again.
 */
class OptionalViewFinderDelegate<out T : View>(private val id: Int) : ReadOnlyProperty<Any, T?> {

    override fun getValue(thisRef: Any, property: KProperty<*>): T? =
        when (thisRef) {
            is View -> thisRef.findViewById<T>(id)
            is Fragment -> thisRef.view?.findViewById<T>(id)
            is Activity -> thisRef.findViewById<T>(id)
            is Dialog -> thisRef.findViewById<T>(id)
            is RecyclerView.ViewHolder -> thisRef.itemView.findViewById<T>(id)
            else -> throw IllegalArgumentException("Can't find view. 'ThisRef' has unsupported type")
        }
}
