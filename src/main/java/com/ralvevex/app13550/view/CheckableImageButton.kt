/*
 * An image button that holds a checked flag and exposes it both visually and to accessibility
 * services. setChecked stores the flag and refreshes the drawable state, which calls
 * onCreateDrawableState to add state_checked so drawable selectors can react. The accessibility
 * delegate installed in init reports the button as checkable, with the current flag.
 */
package com.ralvevex.app13550.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.widget.Checkable
import androidx.appcompat.widget.AppCompatImageButton
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import com.ralvevex.app13550.R

class CheckableImageButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                     defStyleAttr: Int = R.attr.imageButtonStyle): AppCompatImageButton(context, attrs, defStyleAttr), Checkable {

    companion object {
        private val DRAWABLE_STATE_CHECKED = intArrayOf(android.R.attr.state_checked)
    }

    private var mChecked = false

    override fun setChecked(checked: Boolean) {
        // Setting the same value again does nothing, so no redundant redraw or accessibility event
        // is sent.
        if (mChecked != checked) {
            mChecked = checked
            refreshDrawableState()
            sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED)
        }
    }

    override fun isChecked(): Boolean {
        return mChecked
    }

    override fun toggle() {
        // Goes through setChecked, so toggling gets the same refresh and event.
        isChecked = !mChecked;
    }

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        val drawableState: IntArray
        if (isChecked) {
            // Asks the parent for extraSpace plus one slot so that mergeDrawableStates has room to
            // append state_checked.
            drawableState = View.mergeDrawableStates(
                    super.onCreateDrawableState(extraSpace + DRAWABLE_STATE_CHECKED.size),
                    DRAWABLE_STATE_CHECKED
            )
        } else {
            drawableState = super.onCreateDrawableState(extraSpace)
        }
        return drawableState
    }

    init {
        ViewCompat.setAccessibilityDelegate(this, object : AccessibilityDelegateCompat() {
            override fun onInitializeAccessibilityEvent(host: View, event: AccessibilityEvent) {
                super.onInitializeAccessibilityEvent(host, event)
                // isChecked here and below reads the button's own flag, since the delegate object
                // has no isChecked of its own.
                event.isChecked = isChecked
            }

            override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                info.isCheckable = true
                info.isChecked = isChecked
            }
        })

    }

}
