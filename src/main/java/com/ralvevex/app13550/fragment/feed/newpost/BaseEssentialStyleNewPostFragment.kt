/*
 * Gives the shared new-post screen an essential-style toolbar and status bar, and lays attachments
 * out in a single horizontal, non-reversed row.
 */
package com.ralvevex.app13550.fragment.feed.newpost

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.ralvevex.app13550.R
import com.ralvevex.app13550.util.extension.android.view
import com.ralvevex.app13550.util.initEssentialStyleToolbarAndStatusBar

abstract class BaseEssentialStyleNewPostFragment : BaseNewPostFragment() {

    protected val statusBar: View by view(R.id.statusBar)

    override fun setToolbarTitle(title: String) {
        toolbar.title = title
    }

    override fun createLayoutManager(): LinearLayoutManager {
        return LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The grey send icon and bar styling are set before the base class's view setup runs, and
        // subclasses can recolor the icon after calling super.
        sendImage.setImageResource(R.drawable.ic_send_grey)
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
        super.onViewCreated(view, savedInstanceState)
    }
}
