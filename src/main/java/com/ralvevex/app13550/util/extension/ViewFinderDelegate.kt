/*
 * Supplies a read-only property delegate that looks up a view by id on every read, from whichever
 * host owns the property: a view, fragment, activity, dialog or recycler view holder. Because each
 * read repeats the lookup, a view that has been replaced in the hierarchy is found again. A
 * missing view throws, with a message built from the host's resources.
 */
package com.ralvevex.app13550.util.extension

import android.app.Activity
import android.app.Dialog
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class ViewFinderDelegate<out T : View>(private val id: Int) : ReadOnlyProperty<Any, T> {
    private var currentView: T? = null

    /**
     * A fragment whose view is not yet created, or is already destroyed, yields null here, so the
     * read throws NullPointerException instead of returning null. An unsupported host throws
     * IllegalArgumentException before any lookup runs.
     */
    override fun getValue(thisRef: Any, property: KProperty<*>): T {
        val view = when (thisRef) {
            is View -> thisRef.findViewById<T>(id)
            is Fragment -> thisRef.view?.findViewById<T>(id)
            is Activity -> thisRef.findViewById<T>(id)
            is Dialog -> thisRef.findViewById<T>(id)
            is RecyclerView.ViewHolder -> thisRef.itemView.findViewById<T>(id)
            else -> throw IllegalArgumentException("Can't find view. 'ThisRef' has unsupported type")
        }.also {
            currentView = it
        }
        return view ?: throw NullPointerException(getErrorMessage(thisRef))
    }

    private fun getErrorMessage(thisRef: Any): String {
        val resources = when (thisRef) {
            is View -> thisRef.resources
            is Fragment -> thisRef.view?.resources
            is Activity -> thisRef.resources
            is Dialog -> thisRef.context.resources
            is RecyclerView.ViewHolder -> thisRef.itemView.resources
            else -> null
        }
        // When resources are available, the message names the resource of the id. Without them, as
        // for a fragment with no view, it falls back to the raw integer, e.g. "View not found, id
        // = 123".
        val viewId = if (resources == null) "id = $id" else "R.id.${resources.getResourceName(id)}"
        return "View not found, $viewId"
    }

}
