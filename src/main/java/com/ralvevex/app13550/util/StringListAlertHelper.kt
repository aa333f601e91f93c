/*
 * Shows an alert that lists the strings and passes the tapped item to the listener.
 */
package com.ralvevex.app13550.util

import android.content.Context
import android.content.DialogInterface
import android.widget.ArrayAdapter
import androidx.appcompat.app.AlertDialog

fun showAlertDialog(context: Context, stringList: List<String>, listener: (String) -> Unit) {
    val arrayAdapter = ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, stringList)
    AlertDialog.Builder(context)
            .setAdapter(arrayAdapter, object : DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface?, which: Int) {
                    // which is the tapped position, and a null item is passed on as an empty
                    // string.
                    listener(arrayAdapter.getItem(which) ?: "")
                }
            })
            .show()
}
