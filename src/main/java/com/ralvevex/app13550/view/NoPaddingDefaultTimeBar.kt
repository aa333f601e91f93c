package com.ralvevex.app13550.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import com.google.android.exoplayer2.ui.DefaultTimeBar
import com.google.android.exoplayer2.ui.TimeBar

/**
 * The player's time bar without view padding, so the bar reaches the edges of its slot in the
 * controller. The scrubber can be replaced by a drawable (setScrubberDrawable), which is drawn
 * centred on the playhead instead of the default round scrubber.
 */
class NoPaddingDefaultTimeBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : DefaultTimeBar(context, attrs, defStyleAttr) {

    private var scrubberDrawable: Drawable? = null
    private var scrubberColor: Int = DEFAULT_SCRUBBER_COLOR

    private var duration = 0L
    private var position = 0L
    private var scrubPosition = 0L
    private var isScrubbing = false

    /**
     * DefaultTimeBar keeps half of the largest scrubber size free at each end of the bar; the same
     * value is used here to find the playhead.
     */
    private val barInset: Int =
        ((DEFAULT_SCRUBBER_DRAGGED_SIZE_DP * resources.displayMetrics.density).toInt() + 1) / 2

    init {
        setPadding(0, 0, 0, 0)
        addListener(object : TimeBar.OnScrubListener {
            override fun onScrubStart(timeBar: TimeBar, position: Long) {
                isScrubbing = true
                scrubPosition = position
            }

            override fun onScrubMove(timeBar: TimeBar, position: Long) {
                scrubPosition = position
            }

            override fun onScrubStop(timeBar: TimeBar, position: Long, canceled: Boolean) {
                isScrubbing = false
            }
        })
    }

    override fun setPadding(left: Int, top: Int, right: Int, bottom: Int) {
        super.setPadding(0, 0, 0, 0)
    }

    override fun setScrubberColor(scrubberColor: Int) {
        this.scrubberColor = scrubberColor
        // With a drawable scrubber the default one stays hidden.
        super.setScrubberColor(if (scrubberDrawable != null) Color.TRANSPARENT else scrubberColor)
    }

    fun setScrubberDrawable(drawable: Drawable) {
        scrubberDrawable = drawable
        super.setScrubberColor(Color.TRANSPARENT)
        invalidate()
    }

    override fun setDuration(duration: Long) {
        super.setDuration(duration)
        this.duration = duration
    }

    override fun setPosition(position: Long) {
        super.setPosition(position)
        this.position = position
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val drawable = scrubberDrawable ?: return
        if (!isEnabled || duration <= 0) return
        val current = if (isScrubbing) scrubPosition else position
        val barWidth = width - 2 * barInset
        val centerX = barInset + (barWidth * current.coerceIn(0L, duration) / duration).toInt()
        val centerY = height / 2
        val halfWidth = drawable.intrinsicWidth.takeIf { it > 0 }?.div(2) ?: barInset
        val halfHeight = drawable.intrinsicHeight.takeIf { it > 0 }?.div(2) ?: barInset
        drawable.setBounds(centerX - halfWidth, centerY - halfHeight, centerX + halfWidth, centerY + halfHeight)
        drawable.draw(canvas)
    }
}
