/*
 * Shows a non-negative integer counter between two buttons and keeps it within 0..maxNumber. Both
 * counter and maxNumber check their range in their setters and then call syncUiState, which
 * refreshes the label and whether the decrement button is clickable. Each button click changes
 * counter by one and reports the step through onCounterChange. An increment at the cap changes
 * nothing and shows overflowMessage as a toast when one is set.
 */
package com.ralvevex.app13550.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.ralvevex.app13550.R
import com.ralvevex.app13550.util.extension.android.view
import com.ralvevex.app13550.util.toast.showToast
import com.ralvevex.app13550.util.toast.ToastType

class PositiveNumberPicker @JvmOverloads constructor(
	context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
	
	/**
	 * Receives the step (-1 or +1) after each button click; as a lateinit property it must be
	 * assigned before the first click.
	 */
	lateinit var onCounterChange: (Int) -> Unit
	
	private val incrementBtn: ImageView by view(R.id.increase_button)
	private val decrementBtn: ImageView by view(R.id.decrease_button)
	private val counterTv: TextView by view(R.id.counter)
	
	var counter = 0
		set(value) {
			if (value < 0) {
				throw IllegalArgumentException("Counter can't be negative")
			}
			if (value > maxNumber) {
				throw IllegalArgumentException("Value of counter can't be more than maxNumber=$maxNumber, but was $value")
			}
			field = value
			syncUiState()
		}
	
	var overflowMessage: String? = null
	/**
	 * Lowering the cap clamps the counter, e.g. counter 7 with maxNumber set to 5 becomes 5.
	 */
	var maxNumber = Integer.MAX_VALUE
		set(value) {
			if (value < 0) {
				throw IllegalArgumentException("Max count should be positive, but was $value")
			}
			field = value
			counter = Math.min(counter, value)
			syncUiState()
		}
	
	init {
		val attributes = context.obtainStyledAttributes(
			attrs, R.styleable.PositiveNumberPicker, 0, 0)
		// Index 0: custom layout for the picker, falls back to the circular buttons layout
		val layoutId = attributes.getResourceId(
			0,
			R.layout.content_int_counter_horizontal_circular_buttons)
		attributes.recycle()
		View.inflate(context, layoutId, this)
		
		setupOnClickListeners()
		// Runs after the listeners because setOnClickListener makes a button clickable; this call
		// then resets the decrement button's clickability from the counter.
		syncUiState()
	}
	
	private fun setupOnClickListeners() {
		decrementBtn.setOnClickListener {
			counter--
			onCounterChange.invoke(-1)
		}
		incrementBtn.setOnClickListener {
			if (maxNumber > counter) {
				counter++
				onCounterChange.invoke(1)
			} else {
				overflowMessage?.let {
					showToast(context, it, ToastType.INFO)
				}
			}
		}
	}
	
	private fun syncUiState() {
		decrementBtn.isClickable = counter > 0
		counterTv.text = counter.toString()
	}
	
}
