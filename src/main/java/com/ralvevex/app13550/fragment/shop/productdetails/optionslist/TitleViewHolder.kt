/*
 * Holds a group title row, and bind puts the given name into the view found by R.id.title.
 */
package com.ralvevex.app13550.fragment.shop.productdetails.optionslist

import android.view.View
import android.widget.TextView
import androidx.media.R
import androidx.recyclerview.widget.RecyclerView

class TitleViewHolder(root: View) : RecyclerView.ViewHolder(root) {

    val title: TextView = root.findViewById(R.id.title) as TextView

    fun bind(name: String) {
        title.text = name
    }
}
