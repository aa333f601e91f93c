/*
 * Shows a comment cut to three lines that expands to its full line count when the text or the
 * arrow is clicked, and collapses again on the next click. Both views share one listener, which
 * animates the TextView's maxLines and swaps the arrow between up and down chevrons. Styled
 * attributes set the text colour and font once, at inflation.
 */
package com.ralvevex.app13550.view

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ralvevex.app13550.R
import com.ralvevex.app13550.util.applyFontToTextView
import com.ralvevex.app13550.util.extension.android.makeTextViewWithHyperlink
import com.ralvevex.app13550.util.extension.android.view
import com.ralvevex.app13550.util.extension.android.visibleIf

class ReverseExpandableTextView @JvmOverloads constructor(
	context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
	
	private val textView: NoScrollTextView by view(R.id.user_comment)
	
	private val showMoreArrow: ImageView by view(R.id.show_more_btn)
	
	private val onClickListener = View.OnClickListener {
		// A maxLines of three or fewer means collapsed. For example, seven lines of text at
		// maxLines 3 animate to 7, and the next click finds 7 and animates back to 3.
		if (textView.maxLines <= MAX_VISIBLE_LINE_COUNT) {
			animateTextView(textView, textView.lineCount)
			showMoreArrow.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_chevron_up))
		} else {
			animateTextView(textView, MAX_VISIBLE_LINE_COUNT)
			showMoreArrow.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_chevron_down))
		}
	}
	
	init {
		View.inflate(context, R.layout.content_reverse_expandable_text, this)
		setOrientation(LinearLayout.VERTICAL)
		textView.setOnClickListener(onClickListener)
		showMoreArrow.setOnClickListener(onClickListener)
		attrs?.let {
			val a = context.obtainStyledAttributes(attrs, R.styleable.ExpandableTextView)
			
			// Index 1: text color, index 0: font weight
			val color = a.getColor(1, -1)
			// An absent colour attribute leaves the text with the colour from its layout.
			if (a.hasValue(1)) {
				textView.setTextColor(color)
			}
			
			a.getString(0)?.let {
				applyFontToTextView(textView, it)
			}
			a.recycle()
		}
	}
	
	companion object {
		private const val DURATION = 100
		private const val MAX_LINES = "maxLines"
		private const val MAX_VISIBLE_LINE_COUNT = 3
	}
	
	private fun animateTextView(tv: TextView, numLines: Int) {
		// Drives the view's maxLines setter by property name, so each animation frame sets a new
		// line limit over 100 ms.
		val animation = ObjectAnimator.ofInt(tv, MAX_LINES, numLines)
		animation.duration = 100
		animation.start()
	}
	
	fun setText(text: String?) {
		with(textView) {
			setText(text)
			makeTextViewWithHyperlink()
		}
		visibleIf(text != null)
	}
}
