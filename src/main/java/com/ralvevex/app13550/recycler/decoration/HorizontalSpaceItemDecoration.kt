package com.ralvevex.app13550.recycler.decoration

import android.content.Context
import android.content.res.Resources
import android.graphics.Rect
import android.util.TypedValue
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Horizontal spacing of SPACE_DP. In a horizontal list it separates neighbouring items; in a
 * vertical list (the chat) it keeps every row that far from the left and right edges.
 */
class HorizontalSpaceItemDecoration(context: Context?) : RecyclerView.ItemDecoration() {

    private val space = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, SPACE_DP, (context?.resources ?: Resources.getSystem()).displayMetrics).toInt()

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val layoutManager = parent.layoutManager
        val isHorizontal = layoutManager is LinearLayoutManager && layoutManager.orientation == RecyclerView.HORIZONTAL
        if (isHorizontal) {
            val position = parent.getChildAdapterPosition(view)
            if (position == RecyclerView.NO_POSITION) return
            // Only the gaps between items; the last item gets none after it.
            val after = if (position < state.itemCount - 1) space else 0
            if (parent.layoutDirection == View.LAYOUT_DIRECTION_RTL) outRect.left = after else outRect.right = after
        } else {
            outRect.left = space
            outRect.right = space
        }
    }

    companion object {
        private const val SPACE_DP = 8f
    }
}
