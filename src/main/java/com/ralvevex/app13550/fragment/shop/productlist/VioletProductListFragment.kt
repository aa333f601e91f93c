/*
 * Grid product-list screen that adds spacing between cells, a no-results message naming the
 * category, and a label counting the items found. The label is refreshed each time the base
 * fragment syncs its UI state. It is visible only for the filtered list.
 */
package com.ralvevex.app13550.fragment.shop.productlist

import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.ralvevex.app13550.R
import com.ralvevex.app13550.model.shop.ShopCategoryModel
import com.ralvevex.app13550.recycler.decoration.VioletProductListSpacesItemDecoration
import com.ralvevex.app13550.util.extension.android.view
import com.ralvevex.app13550.util.extension.android.visibleIf

class VioletProductListFragment : BaseEssentialStyleProductListFragment() {
    companion object {
        @JvmStatic
        fun newInstance(category: ShopCategoryModel) = VioletProductListFragment().apply {
            arguments = getCategoryArgumentsBundle(category)
        }
    }

    private val noResultsMessageView: TextView by view(R.id.no_results_found_message_view)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The final 2 matches the two-column grid that the base class sets up.
        recyclerView.addItemDecoration(VioletProductListSpacesItemDecoration(
                resources.getDimension(R.dimen.violet_product_padding).toInt(),
                resources.getDimension(R.dimen.violet_product_padding_top_bottom).toInt(),
                resources.getDimension(R.dimen.violet_product_padding_rigth_left).toInt(),
                2))
        val name = shopCategory.name
        // Puts the category name into the search-failed pattern.
        noResultsMessageView.text = getString(R.string.SHOP_SEARCH_FAILED_PATTERN, name)
        // Starts in the loading state as soon as the view exists.
        showLoading()
    }

    override fun syncUiWithCurrentState(uiState: BaseProductListFragment.UiState) {
        super.syncUiWithCurrentState(uiState)
        val itemsFoundLabel = requireView().findViewById<TextView>(R.id.itemsFoundLabel)
        // Uses identity comparison against the enum constant.
        itemsFoundLabel.visibleIf(uiState === UiState.SHOW_FILTERED_LIST)
        // itemCount serves as both the plural quantity and the format argument, so a count of 1
        // picks the singular form and shows 1.
        val pattern = itemsFoundLabel.resources.getQuantityString(R.plurals.ITEM_FOUND, itemCount, itemCount)
        itemsFoundLabel.text = pattern
    }

    override fun getLayoutResId() = R.layout.fragment_product_list_violet
}
