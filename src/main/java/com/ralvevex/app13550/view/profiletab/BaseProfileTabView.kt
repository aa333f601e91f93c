/*
 * Base card-style tab showing a title and a numeric counter, where each subclass supplies the
 * layout and decides how the selected, default, icon and gradient states look. Construction
 * inflates the subclass layout and finds the shared card, title and count views. A press released
 * within five seconds triggers performClick.
 */
package com.ralvevex.app13550.view.profiletab

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.ralvevex.app13550.R
import com.ralvevex.app13550.model.settings.brandgradient.BrandGradient

abstract class BaseProfileTabView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                            defStyle:Int = 0)
    : FrameLayout(context, attrs, defStyle) {

    companion object {
        /**
         * Milliseconds, compared against differences of MotionEvent.eventTime values.
         */
        private const val MAX_CLICK_DURATION = 5000
    }

    protected lateinit var titleView: TextView
    protected lateinit var root: CardView
    protected lateinit var counterView: TextView
    private var startClickTime = 0L
    var brandColor = 0

    /**
     * Parses the displayed text, so setCounter must receive a plain decimal integer, or reading
     * this throws NumberFormatException.
     */
    val counter: Int
        get() = counterView.text.toString().toInt()

    init {
        // This runs during base construction, before subclass properties are set, so getLayoutId
        // overrides must return a constant without touching subclass state.
        View.inflate(context, getLayoutId(), this)
        root = findViewById(R.id.tab)
        titleView = findViewById(R.id.title)
        counterView = findViewById(R.id.count)
    }

    fun setTitle(title: String) {
        titleView.text = title
    }

    fun setCounter(count: String) {
        counterView.text = count
    }

    abstract fun setSelected()

    abstract fun setDefault()

    abstract fun setIcon(iconId: Int)

    abstract fun setCardGradientBackground(brandGradient: BrandGradient)

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        val typeEvent = event?.actionMasked
        when (typeEvent) {
            MotionEvent.ACTION_DOWN -> startClickTime = event!!.eventTime
            MotionEvent.ACTION_UP -> handleClickEvent(event!!.eventTime)
        }
        return super.onTouchEvent(event)
    }

    private fun handleClickEvent(endClickTime: Long) {
        // Example: down at 1000 ms and up at 3500 ms gives 2500, under 5000, so a click fires; up
        // at 7000 ms gives 6000 and no click fires.
        if (endClickTime - startClickTime < MAX_CLICK_DURATION) performClick()
    }

    abstract fun getLayoutId(): Int
}
