/*
 * Single-column product-list screen whose title sits in a custom substance toolbar. It plugs a
 * linear layout manager into the shared base fragment and turns on the options menu. It fills the
 * title from the category name before wiring up the toolbar.
 */
package com.ralvevex.app13550.fragment.shop.productlist

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13550.R
import com.ralvevex.app13550.model.shop.ShopCategoryModel
import com.ralvevex.app13550.util.extension.android.view
import com.ralvevex.app13550.util.initSubstanceToolbar
import com.ralvevex.app13550.view.substance.SubstanceToolbarLayout

class SubstanceProductListFragment : BaseProductListFragment() {

    private val substanceToolbar: SubstanceToolbarLayout by view(R.id.substance_toolbar)

    private val layoutManager by lazy { LinearLayoutManager(context) }

    /**
     * The getter reads the lazy manager, so the manager is created on first access rather than at
     * construction.
     */
    override val childLayoutManager: RecyclerView.LayoutManager
        get() = layoutManager

    /**
     * Counts only items that are fully on screen.
     */
    override fun findLastCompletelyVisibleItemPosition(): Int {
        return layoutManager.findLastCompletelyVisibleItemPosition()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Lets this fragment contribute items to the options menu.
        setHasOptionsMenu(true)
    }

    override fun initToolbar() {
        // A null category name becomes an empty title.
        setTitle(shopCategory.name.orEmpty())
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
    }

    public override fun setTitle(title: String) {
        substanceToolbar.setTitle(title)
    }

    override fun getLayoutResId() = R.layout.fragment_product_list_substance

    override fun getMenuLayoutId() = R.menu.menu_substance_product_list

    companion object {
        @JvmStatic
        fun newInstance(category: ShopCategoryModel) = SubstanceProductListFragment().apply {
            arguments = getCategoryArgumentsBundle(category)
        }
    }
}
