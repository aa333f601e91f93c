/*
 * Lets view holder properties bind required or optional views, found under itemView on each read.
 * The required delegate's type is set explicitly because the function declares no return type.
 */
package com.ralvevex.app13550.util.extension.android

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13550.util.extension.OptionalViewFinderDelegate
import com.ralvevex.app13550.util.extension.ViewFinderDelegate
import kotlin.properties.ReadOnlyProperty

fun <T : View> RecyclerView.ViewHolder.view(id: Int) = ViewFinderDelegate<T>(id)

fun <T : View> RecyclerView.ViewHolder.optionalView(id: Int): ReadOnlyProperty<RecyclerView.ViewHolder, T?> =
        OptionalViewFinderDelegate<T>(id)
