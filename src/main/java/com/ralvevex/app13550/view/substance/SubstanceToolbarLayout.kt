package com.ralvevex.app13550.view.substance

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.TextView
import androidx.appcompat.widget.Toolbar

/**
 * The Substance toolbar: a toolbar whose title is shown large and bold at its start, over the brand
 * gradient that initSubstanceToolbar gives it. It starts expanded (large title); collapseToolbar
 * switches to the compact title size. Screens that show no title at all call setTitleDisable, after
 * which titles passed to setTitle are kept but not shown.
 *
 * It is a Toolbar itself, so a layout may use it both as the Substance toolbar and as the plain
 * Toolbar of the screen (the news feed does so with one view). A layout may also put the screen's
 * Toolbar inside it: that toolbar then shows the title, in the bar.
 */
class SubstanceToolbarLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = androidx.appcompat.R.attr.toolbarStyle
) : Toolbar(context, attrs, defStyleAttr) {

    /**
     * Null only while the Toolbar constructor runs, which may already set a title from XML.
     */
    private var titleView: TextView? = null
    private var currentTitle: CharSequence? = null
    private var isTitleEnabled = true
    private var isCollapsed = false

    init {
        titleView = TextView(context).apply {
            setTextColor(Color.WHITE)
            setTypeface(typeface, Typeface.BOLD)
            maxLines = 1
            ellipsize = TextUtils.TruncateAt.END
            setTextSize(TypedValue.COMPLEX_UNIT_SP, EXPANDED_TITLE_SIZE_SP)
        }
        addView(titleView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.START or Gravity.CENTER_VERTICAL))
        showTitle()
    }

    override fun setTitle(title: CharSequence?) {
        currentTitle = title
        showTitle()
    }

    override fun getTitle(): CharSequence? = currentTitle

    fun setTitleDisable() {
        isTitleEnabled = false
        showTitle()
    }

    fun collapseToolbar() {
        isCollapsed = true
        titleView?.setTextSize(TypedValue.COMPLEX_UNIT_SP, COLLAPSED_TITLE_SIZE_SP)
    }

    /**
     * The screen's toolbar inside the bar, if the layout puts it there (its navigation and menu
     * icons then share the bar).
     */
    val innerToolbar: Toolbar?
        get() = (0 until childCount).map(::getChildAt).filterIsInstance<Toolbar>().firstOrNull()

    private fun showTitle() {
        val view = titleView ?: return
        val title = if (isTitleEnabled) currentTitle else null
        // The inner toolbar shows the title in its row, beside its navigation icon
        innerToolbar?.let { it.title = title; view.visibility = GONE; return }
        view.text = title
        view.visibility = if (!title.isNullOrEmpty()) VISIBLE else GONE
    }

    companion object {
        private const val EXPANDED_TITLE_SIZE_SP = 26f
        private const val COLLAPSED_TITLE_SIZE_SP = 20f
    }
}
