/*
 * A search bar that inflates its own layout. It reports the trimmed text after each edit through
 * onTextChange and its open or closed state through onOpenStateChanged. open() focuses the field,
 * shows the keyboard and makes the view visible; closing happens only from the close button.
 */
package com.ralvevex.app13550.view

import android.content.Context
import android.text.Editable
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import com.ralvevex.app13550.R
import com.ralvevex.app13550.util.extension.android.activity
import com.ralvevex.app13550.util.extension.android.hideKeyboard
import com.ralvevex.app13550.util.extension.android.inflateAndAttach
import com.ralvevex.app13550.util.extension.android.showKeyboard
import com.ralvevex.app13550.util.listener.SimpleTextWatcher

class AnimatedSearchView : FrameLayout {

    private lateinit var searchEditText: EditText
    var onOpenStateChanged: ((Boolean) -> Unit)? = null
    var onTextChange: ((String) -> Unit)? = null
    private val textWatcher: SimpleTextWatcher

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflateAndAttach(R.layout.search_layout)
        // A tap on a non-empty field clears it, and a tap on an empty field closes the bar. Either
        // way, setText("") also fires onTextChange with an empty string.
        findViewById<View>(R.id.search_close_btn).setOnClickListener {
            if (searchEditText.text.isEmpty())
                close()
            searchEditText.setText("")
        }
        textWatcher = object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                // The trim with it <= ' ' strips spaces and control characters at both ends, so "
                // cat\n" becomes "cat".
                onTextChange?.invoke(s.toString().trim { it <= ' ' })
            }
        }
        searchEditText = findViewById<EditText>(R.id.search_edit_text).apply { addTextChangedListener(textWatcher) }
    }

    fun getText(): String {
        return searchEditText.text.toString().trim()
    }

    fun open() {
        searchEditText.requestFocus()
        showKeyboard(searchEditText)
        visibility = VISIBLE
        onOpenStateChanged?.invoke(true)
    }

    private fun close() {
        activity.hideKeyboard()
        searchEditText.clearFocus()
        // Clearing the text fires onTextChange("") before the view is hidden and the listener gets
        // false.
        searchEditText.setText("")
        visibility = GONE
        onOpenStateChanged?.invoke(false)
    }

}
