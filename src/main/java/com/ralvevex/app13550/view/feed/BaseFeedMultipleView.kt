/*
 * Binds a feed entry with several attachments. The entry's description goes into an expandable
 * comment and its attachments into a collage view. init looks up the comment, collage and ogi
 * views once. Each bind passes the menu controller and the attachment list on to the collage.
 */
package com.ralvevex.app13550.view.feed

import android.content.Context
import android.util.AttributeSet

import com.ralvevex.app13550.R
import com.ralvevex.app13550.model.feed.FeedModel
import com.ralvevex.app13550.view.ExpandableTextView
import com.ralvevex.app13550.view.collage.BaseCollageView

abstract class BaseFeedMultipleView
@JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseFeedView(context, attrs, defStyleAttr) {

    private lateinit var commentView: ExpandableTextView
    private lateinit var baseCollageView: BaseCollageView

    override fun init() {
        super.init()
        commentView = findViewById(R.id.comment)
        baseCollageView = findViewById(R.id.collage_view)
        ogiView = findViewById(R.id.ogi_view)
    }

    override fun bindModel(model: FeedModel) {
        super.bindModel(model)
        commentView.text = model.description
        baseCollageView.setMenuController(menuController)
        baseCollageView.setAttachments(model.attachments)
        // This call comes after the new description has been assigned to the comment.
        commentView.restoreExpand()
    }
}
