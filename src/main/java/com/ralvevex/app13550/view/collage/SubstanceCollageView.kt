/*
 * Shows a horizontal, snapping strip of attachments with a pager indicator that follows the scroll
 * position. The init block inflates the layout, builds the adapter with an item width derived from
 * the screen width, and wires the layout manager, snap helper, scroll listener and indicator to
 * the same RecyclerView. When a scroll comes to rest, the first fully visible position goes to
 * both the adapter and the indicator. New data first resets the indicator and the adapter, then
 * hands the list to the adapter.
 */
package com.ralvevex.app13550.view.collage

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.model.serverattachment.ServerAttachment
import com.ralvevex.app13550.recycler.adapter.shop.GalleryScrollAdapter
import com.ralvevex.app13550.util.GravityStartSnapHelper
import com.ralvevex.app13550.util.extension.android.view
import com.ralvevex.app13550.view.IndefinitePagerIndicator

class SubstanceCollageView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
): FrameLayout(context, attrs, defStyleAttr), BaseCollageView {

    private val recyclerView: RecyclerView by view(R.id.files_recycler)
    private val pagerIndicator: IndefinitePagerIndicator by view(R.id.pager_indicator)

    /**
     * Assigned once in init, after the layout is inflated, because the adapter needs the screen
     * width to size its items.
     */
    private var recyclerAdapter: GalleryScrollAdapter

    init {
        View.inflate(context, R.layout.substance_collage_layout, this)
        val resource = context.resources
        val displayMetrics = resource.displayMetrics
        val screenWidth = displayMetrics.widthPixels

        // The item width is 65% of the screen width; multiplying before dividing keeps integer
        // precision, e.g. 1080 * 65 / 100 = 702 px.
        recyclerAdapter = GalleryScrollAdapter(screenWidth * 65 / 100)
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context, RecyclerView.HORIZONTAL, false)
        recyclerView.adapter = recyclerAdapter
        GravityStartSnapHelper().attachToRecyclerView(recyclerView)
        // The cast holds because the line above installed a LinearLayoutManager, and the listener
        // keeps a reference to that same instance.
        recyclerView.addOnScrollListener(onScrollListener(recyclerView.layoutManager as LinearLayoutManager))
        pagerIndicator.attachToRecyclerView(recyclerView)
    }

    private fun onScrollListener(layoutManager: LinearLayoutManager): RecyclerView.OnScrollListener {
        return object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Acting only at idle means the adapter and indicator update once per settled
                // scroll, not on every frame; if no item is fully visible, the library returns
                // NO_POSITION (-1), and that value is passed on unchanged.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    updateSelectedApp(layoutManager.findFirstCompletelyVisibleItemPosition())
                    pagerIndicator.onScrolledRecyclerStateChanged(layoutManager.findFirstCompletelyVisibleItemPosition())
                }
            }
        }
    }

    private fun updateSelectedApp(position: Int) {
        recyclerAdapter.updateItemByPosition(position)
    }

    override fun setMenuController(menuController: MenuController) {
        recyclerAdapter.setMenuController(menuController)
    }

    override fun setAttachments(attachments: List<ServerAttachment>) {
        // Both are reset before the new list arrives so the previous list's selection and
        // indicator position do not carry over.
        pagerIndicator.resetState()
        recyclerAdapter.resetState()
        recyclerAdapter.setAttachments(attachments)
    }
}
