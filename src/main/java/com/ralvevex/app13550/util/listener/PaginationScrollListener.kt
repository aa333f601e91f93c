/*
 * Scroll listener for a RecyclerView with a LinearLayoutManager. It moves optional top and bottom
 * loader views by the current scroll offsets and fires a top or bottom action when the first or
 * last item is visible. Instances come only from Builder, which needs at least one loader; a
 * missing checker defaults to always true and a missing action to a no-op. On each onScrolled
 * call, the listener first repositions the loaders via translationY, then consults the checker
 * before running an action.
 */
package com.ralvevex.app13550.util.listener

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class PaginationScrollListener private constructor(
    private val topLoader: View?,
    private val bottomLoader: View?,
    topChecker: (() -> Boolean)?,
    bottomChecker: (() -> Boolean)?,
    topAction: (() -> Unit)?,
    bottomAction: (() -> Unit)?
) : RecyclerView.OnScrollListener() {

    /**
     * Cached on the first onScrolled call; later calls reuse it even if the RecyclerView's layout
     * manager is replaced.
     */
    private var layoutManager: LinearLayoutManager? = null
    private val topChecker = topChecker ?: ALWAYS_ALLOW_CHECKER
    private val bottomChecker = bottomChecker ?: ALWAYS_ALLOW_CHECKER
    private val topAction = topAction ?: EMPTY_ACTION
    private val bottomAction = bottomAction ?: EMPTY_ACTION

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // Throws if the RecyclerView has no adapter.
        val itemCount = recyclerView.adapter?.itemCount!!
        if (layoutManager == null) {
            // Subclasses of LinearLayoutManager also pass this check.
            check(recyclerView.layoutManager is LinearLayoutManager) {
                "Only LinearLayoutManager is supported"
            }
            layoutManager = recyclerView.layoutManager as LinearLayoutManager
        }
        val verticalOffset = recyclerView.computeVerticalScrollOffset()
        // Keep the top loader pinned above the first item while scrolling
        topLoader?.let { loader ->
            val position = layoutManager!!.findFirstVisibleItemPosition()
            // The second clause always lets the loader follow a growing offset upward, while
            // moving it back down needs the checker and an offset below its height. Example: with
            // height 100 and the offset dropping from 40 to 20 while the checker returns false,
            // translationY stays at -40.
            if (loader.height > verticalOffset && topChecker()
                || loader.translationY > -verticalOffset) {
                loader.translationY = -verticalOffset.toFloat()
            }
            // This can fire on every scroll event while item 0 is visible, so topChecker is the
            // only guard against repeated actions.
            if (itemCount > 0 && position == 0 && topChecker()) {
                topAction()
            }
        }
        bottomLoader?.let { loader ->
            val position = layoutManager!!.findLastVisibleItemPosition()
            // Remaining scroll distance to the end of the list
            val offset = recyclerView.computeVerticalScrollRange() - verticalOffset -
                    recyclerView.computeVerticalScrollExtent()
            // This mirrors the top case: when moving away from the end the offset grows and the
            // loader always follows, but approaching the end needs the checker and a remaining
            // distance under the loader's height. Example: height 80 and remaining distance 30
            // give translationY 30.
            if (loader.height > offset && bottomChecker()
                || loader.translationY < offset) {
                loader.translationY = offset.toFloat()
            }
            // Example: with 20 items, this fires while position 19 is the last visible item and
            // the checker allows it.
            if (itemCount > 0 && position == itemCount - 1 && bottomChecker()) {
                bottomAction()
            }
        }
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {}

    /**
     * Each setter returns the builder for chaining, and passing null clears that value.
     */
    class Builder {

        private var topLoaderBuilder: View? = null
        private var bottomLoaderBuilder: View? = null
        private var topCheckerBuilder: (() -> Boolean)? = null
        private var bottomCheckerBuilder: (() -> Boolean)? = null
        private var topActionBuilder: (() -> Unit)? = null
        private var bottomActionBuilder: (() -> Unit)? = null

        fun setTopLoader(topLoader: View?) = apply { topLoaderBuilder = topLoader }

        fun setBottomLoader(bottomLoader: View?) = apply { bottomLoaderBuilder = bottomLoader }

        fun setTopChecker(topChecker: (() -> Boolean)?) =
            apply { topCheckerBuilder = topChecker }

        fun setBottomChecker(bottomChecker: (() -> Boolean)?) =
            apply { bottomCheckerBuilder = bottomChecker }

        fun setBottomAction(bottomAction: (() -> Unit)?) =
            apply { bottomActionBuilder = bottomAction }

        fun setTopAction(topAction: (() -> Unit)?) =
            apply { topActionBuilder = topAction }

        fun build(): PaginationScrollListener {
            // Throws IllegalStateException when both loaders are null; checkers and actions may
            // stay null.
            check(topLoaderBuilder != null || bottomLoaderBuilder != null) {
                "At least one loader must be set"
            }
            return PaginationScrollListener(
                topLoaderBuilder,
                bottomLoaderBuilder,
                topCheckerBuilder,
                bottomCheckerBuilder,
                topActionBuilder,
                bottomActionBuilder
            )
        }
    }

    companion object {
        /**
         * Shared defaults that the constructor substitutes for null checkers and actions.
         */
        private val ALWAYS_ALLOW_CHECKER: () -> Boolean = { true }
        private val EMPTY_ACTION: () -> Unit = { }
    }
}
