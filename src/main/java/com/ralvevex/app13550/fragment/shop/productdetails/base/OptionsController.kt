/*
 * Shows a product's dimension options in a grid and copies the adapter's current selection into
 * the product model. A text view that is never attached is measured to size the grid columns and
 * to find how many columns each text item needs. The constructor registers the selection observer
 * and creates the measuring view. It then waits for the list's pre-draw, when its width is known,
 * to install the grid layout manager and the adapter. Type 0 items fill a row, type 1 items span
 * enough columns for their text, and type 2 items take one column.
 */
package com.ralvevex.app13550.fragment.shop.productdetails.base

import android.view.View.MeasureSpec.UNSPECIFIED
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.fragment.shop.productdetails.optionslist.ProductOptionsAdapter
import com.ralvevex.app13550.model.shop.productdetails.OptionsTable
import com.ralvevex.app13550.model.shop.productdetails.baseproductmodel.BaseProductModel
import com.ralvevex.app13550.model.shop.productdetails.dimension.Dimension
import com.ralvevex.app13550.util.extension.android.doOnPreDraw

import kotlin.math.floor
import kotlin.math.min

class OptionsController(
    private val productModel: BaseProductModel,
    private val productOptionsRv: RecyclerView,
    menuController: MenuController
) {

    /**
     * Only onChanged is overridden, so only whole-data-set notifications copy the adapter's
     * selection into productModel.pickedDimension.
     */
    private val pickedDimensionObserver = object : RecyclerView.AdapterDataObserver() {
        override fun onChanged() {
            productModel.pickedDimension = productOptionsAdapter.selectedDimension
        }
    }

    /**
     * A product with null dimensions throws here, while the object is being constructed.
     */
    private val productOptionsAdapter = ProductOptionsAdapter(OptionsTable(productModel.dimensions!!), menuController)

    private val dummyTextItem: TextView

    /**
     * This read throws until the pre-draw callback has installed a GridLayoutManager.
     */
    private val maxSpanCount: Int
        get() = (productOptionsRv.layoutManager as GridLayoutManager).spanCount

    /**
     * For example, a width of 900 with 6 spans gives 150f per span.
     */
    private val spanWidth: Float
        get() = productOptionsRv.width * 1.0f / maxSpanCount

    private val itemWidth: Int
        get() {
            // Unspecified specs give the text's natural width. The layout params must be
            // MarginLayoutParams or the cast below fails.
            dummyTextItem.measure(UNSPECIFIED, UNSPECIFIED)
            val layoutParams = dummyTextItem.layoutParams as ViewGroup.MarginLayoutParams
            val margin = layoutParams.leftMargin + layoutParams.rightMargin
            return dummyTextItem.measuredWidth + margin
        }

    val selectedDimension: Dimension?
        get() = productOptionsAdapter.selectedDimension

    val hasUnselectedOption: Boolean
        get() = productOptionsAdapter.hasUnselectedOption

    init {
        productOptionsAdapter.registerAdapterDataObserver(pickedDimensionObserver)

        val parentViewGroup = productOptionsRv.parent as ViewGroup
        // Built against the list's parent so that it gets matching layout params; it is never
        // added to the hierarchy.
        dummyTextItem = productOptionsAdapter.createTextOptionView(parentViewGroup)

        // Deferred because the column count divides the list's width, which is still zero before
        // layout.
        productOptionsRv.doOnPreDraw {
            it.layoutManager = createOptionsLayoutManager(productOptionsRv)
            it.adapter = productOptionsAdapter
        }
    }

    private fun createOptionsLayoutManager(parent: ViewGroup): GridLayoutManager {
        val spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val itemViewType = productOptionsAdapter.getItemViewType(position)
                return when (itemViewType) {
                    0 ->
                        maxSpanCount
                    1 ->
                        calculateSpanSizeForText(position)
                    // Items of this type always take a single span
                    2 ->
                        1
                    else ->
                        throw IllegalStateException("Unexpected item type=$itemViewType")
                }
            }
        }
        // Uses integer division with the measuring view's current text. For example, a width of
        // 1000 and an item width of 180 give 5 columns.
        val optionsSpanCount = parent.width / itemWidth
        productOptionsAdapter.maxSpanCount = optionsSpanCount
        return GridLayoutManager(parent.context, optionsSpanCount).apply {
            this.spanSizeLookup = spanSizeLookup
        }
    }

    private fun calculateSpanSizeForText(position: Int): Int {
        val item = productOptionsAdapter.getItem(position)
        // The text is set before itemWidth measures it, so the measured width belongs to this
        // item's text.
        dummyTextItem.text = item?.value
        // Floor plus one always leaves room to spare. For example, 320 / 150 gives 2 + 1 = 3
        // spans, and an exact 300 / 150 also gives 3. The result is capped at the row width.
        val minSpanForText = floor(itemWidth.toDouble() / spanWidth).toInt() + 1
        return min(minSpanForText, maxSpanCount)
    }

}
