/*
 * Builds a vertical block with a title above a RecyclerView, both inflated from one layout. A
 * styled attribute sets the title font, and callers supply the title text and the list's layout
 * manager and adapter.
 */
package com.ralvevex.app13550.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13550.R
import com.ralvevex.app13550.util.applyFontToTextView

class TitleListView @JvmOverloads constructor(
	context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
	
	private var mTitleTv: TextView? = null
	private var mRecyclerView: RecyclerView? = null
	
	init {
		orientation = LinearLayout.VERTICAL
		val view = View.inflate(context, R.layout.item_title_recycler_layout, this)
		mTitleTv = view.findViewById(R.id.field_title)
		mRecyclerView = view.findViewById(R.id.field_recycler)
		
		attrs?.let {
			val a = context.obtainStyledAttributes(attrs, R.styleable.TitleListView)
			// Index 0: font weight of the title
			val titleFontWeight = a.getString(0)
			// isEmpty covers both a missing attribute (null) and an empty string, so the two !!
			// assertions hold.
			if (!TextUtils.isEmpty(titleFontWeight) && mTitleTv != null) {
				applyFontToTextView(mTitleTv!!, titleFontWeight!!)
			}
			a.recycle()
		}
	}
	
	fun setTitle(title: String) {
		// An empty title leaves the layout's existing text in place.
		if (title.isNotEmpty()) {
			mTitleTv?.text = title
		}
	}
	
	fun initRecycler(layoutManager: RecyclerView.LayoutManager, adapter: RecyclerView.Adapter<*>) {
		// Declares that changes to the adapter's items won't change the RecyclerView's own size.
		mRecyclerView?.setHasFixedSize(true)
		mRecyclerView?.layoutManager = layoutManager
		mRecyclerView?.adapter = adapter
	}
}
