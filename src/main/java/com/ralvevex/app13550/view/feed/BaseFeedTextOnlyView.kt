/*
 * Adds an expandable description text to the base feed view. init finds the view once, and every
 * bindModel first runs the base binding, then sets the model's description and calls restoreExpand
 * after setting the text.
 */
package com.ralvevex.app13550.view.feed

import android.content.Context
import android.util.AttributeSet
import com.ralvevex.app13550.R
import com.ralvevex.app13550.model.feed.FeedModel
import com.ralvevex.app13550.view.ExpandableTextView

abstract class BaseFeedTextOnlyView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseFeedView(context, attrs, defStyleAttr) {

    private lateinit var commentView: ExpandableTextView

    override fun init() {
        super.init()

        commentView = findViewById(R.id.comment)
    }

    override fun bindModel(model: FeedModel) {
        super.bindModel(model)

        commentView.setText(model.description)
        commentView.restoreExpand()
    }
}
