/*
 * Wraps another spinner adapter and adds a placeholder row at position 0, so the spinner shows a
 * prompt text until a real entry is picked. Every position above 0 is shifted down by EXTRA before
 * it reaches the wrapped adapter, and views from the wrapped adapter are restyled with one font,
 * text colour and text size. Observers are registered on the wrapped adapter itself, so its data
 * changes reach them directly.
 */
package com.ralvevex.app13550.adapter

import android.content.Context
import android.database.DataSetObserver
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListAdapter
import android.widget.SpinnerAdapter
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import com.ralvevex.app13550.R
import com.ralvevex.app13550.util.dp2px

/**
 * An nothingSelectedDropdownLayout of -1, which the four-argument constructor passes, means the
 * dropdown shows a blank View in the placeholder's slot.
 */
class NothingSelectedSpinnerAdapter(adapter: SpinnerAdapter,
                                    nothingSelectedLayout: Int,
                                    nothingSelectedDropdownLayout: Int,
                                    context: Context,
                                    nothingText: String)
    : SpinnerAdapter, ListAdapter {

    private val adapter: SpinnerAdapter
    private val nothingSelectedLayout: Int
    private val nothingSelectedDropdownLayout: Int
    private val layoutInflater: LayoutInflater
    private val nothingText: String
    private val context: Context

    /**
     * Nullable because ResourcesCompat.getFont can return null; it is loaded once and reused for
     * every row.
     */
    private val font: Typeface?

    constructor(spinnerAdapter: SpinnerAdapter, nothingSelectedLayout: Int, context: Context, nothingText: String) :
            this(spinnerAdapter, nothingSelectedLayout, -1, context, nothingText)

    init {
        this.adapter = adapter
        this.nothingSelectedLayout = nothingSelectedLayout
        this.nothingSelectedDropdownLayout = nothingSelectedDropdownLayout
        this.nothingText = nothingText
        this.layoutInflater = LayoutInflater.from(context)
        this.context = context
        this.font = ResourcesCompat.getFont(context, R.font.montserrat_regular)
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val itemView: View
        val textView: TextView
        // Position 0 inflates the placeholder layout and writes nothingText into it; other
        // positions ask the wrapped adapter for position - 1, so position 3 shows wrapped item 2.
        // convertView is never passed on, so each call builds a new view, and both layouts need a
        // text1 TextView or the non-null assignment fails.
        if (position == 0) {
            itemView = getNothingSelectedView(parent)
            textView = itemView.findViewById(android.R.id.text1)
            textView.text = nothingText
        } else {
            itemView = adapter.getView(position - EXTRA, null, parent)
            textView = itemView.findViewById(android.R.id.text1)
        }
        // Only the left padding is forced to 0; top, right and bottom keep the inflated view's
        // values.
        itemView.setPadding(0, itemView.paddingTop, itemView.paddingRight, itemView.paddingBottom)
        textView.typeface = font
        textView.setTextColor(ContextCompat.getColor(context, R.color.text_dark_blue_grey))
        textView.textSize = FONT_SIZE.toFloat()
        return itemView
    }

    private fun getNothingSelectedView(parent: ViewGroup): View {
        return layoutInflater.inflate(nothingSelectedLayout, parent, false)
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view: View
        val textView: TextView
        if (position == 0) {
            if (nothingSelectedDropdownLayout == -1)
                view = View(context)
            else
                return getNothingSelectedDropdownView(parent)
        } else {
            view = adapter.getDropDownView(position - EXTRA, null, parent)
            textView = view.findViewById(android.R.id.text1)
            textView.typeface = font
            textView.setTextColor(ContextCompat.getColor(context, R.color.text_dark_blue_grey))
            // The same HORIZONTAL_PADDING, passed through dp2px, goes on both sides of the text;
            // vertical padding is copied from the row view.
            textView.setPadding(
                dp2px(context.resources, HORIZONTAL_PADDING.toFloat()),
                view.paddingTop,
                dp2px(context.resources, HORIZONTAL_PADDING.toFloat()),
                view.paddingBottom
            )
            textView.textSize = FONT_SIZE.toFloat()
        }
        return view
    }

    private fun getNothingSelectedDropdownView(parent: ViewGroup): View {
        return layoutInflater.inflate(nothingSelectedDropdownLayout, parent, false)
    }

    override fun getCount(): Int {
        val count = adapter.count
        // An empty wrapped adapter gives 0, so no placeholder row appears; otherwise one row is
        // added, e.g. 4 wrapped items give 5.
        return if (count == 0) count else count + EXTRA
    }

    override fun getItem(position: Int): Any? {
        // null at position 0 lets callers tell the placeholder from a real selection.
        return if (position == 0) null else adapter.getItem(position - EXTRA)
    }

    override fun getItemId(position: Int): Long {
        // Position 0 gets id -1 (0 - EXTRA); higher positions take the wrapped adapter's id for
        // the shifted position.
        return if (position >= EXTRA) adapter.getItemId(position - EXTRA) else (position - EXTRA).toLong()
    }

    override fun hasStableIds(): Boolean {
        return adapter.hasStableIds()
    }

    override fun getItemViewType(position: Int): Int {
        return 0
    }

    override fun getViewTypeCount(): Int {
        return 1
    }

    override fun isEmpty(): Boolean {
        return adapter.isEmpty
    }

    override fun registerDataSetObserver(observer: DataSetObserver) {
        adapter.registerDataSetObserver(observer)
    }

    override fun unregisterDataSetObserver(observer: DataSetObserver) {
        adapter.unregisterDataSetObserver(observer)
    }

    override fun areAllItemsEnabled(): Boolean {
        return false
    }

    /**
     * Position 0 is disabled so the placeholder cannot be picked from the dropdown;
     * areAllItemsEnabled returns false to match.
     */
    override fun isEnabled(position: Int): Boolean {
        return position != 0
    }

    companion object {
        // Offset for the placeholder row shown at position 0
        private const val EXTRA = 1
        /**
         * In dp, on both sides of dropdown text.
         */
        private const val HORIZONTAL_PADDING = 10
        /**
         * Applied through textSize, which TextView reads as sp.
         */
        private const val FONT_SIZE = 14
    }
}
