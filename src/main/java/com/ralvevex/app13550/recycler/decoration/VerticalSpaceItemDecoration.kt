package com.ralvevex.app13550.recycler.decoration

import android.content.Context
import android.content.res.Resources
import android.graphics.Rect
import android.util.TypedValue
import android.view.View

import androidx.recyclerview.widget.RecyclerView

/**
 * Vertical spacing of SPACE_DP between the rows of a vertical list, and above the first row, so
 * cards stand apart from each other and from the top of the list.
 */
class VerticalSpaceItemDecoration(context: Context?) : RecyclerView.ItemDecoration() {

    private val space = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, SPACE_DP, (context?.resources ?: Resources.getSystem()).displayMetrics).toInt()

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        outRect.top = if (position == 0) space else 0
        outRect.bottom = space
    }

    companion object {
        private const val SPACE_DP = 8f
    }
}
