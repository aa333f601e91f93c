/*
 * Shows the sections of one tab in a vertical list and fetches further pages while the user
 * scrolls. On view creation it builds the presenter, sets up the recycler and requests the first
 * page with no last id. The presenter answers through getSectionsSuccess or getSectionsFail.
 * isNeedToLoadMore and loadMoreItems, overrides from the pagination base class, decide when the
 * next page is due and use the last loaded section's id as the cursor.
 */
package com.ralvevex.app13550.fragment.addon.page

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.fragment.BasePaginationListFragment
import com.ralvevex.app13550.model.PaginationResponse
import com.ralvevex.app13550.model.addon.TabSectionsItem
import com.ralvevex.app13550.recycler.adapter.page.SectionRecyclerAdapter
import com.ralvevex.app13550.recycler.decoration.SpaceAfterItemsDecoration
import com.ralvevex.app13550.util.extension.android.view
import com.ralvevex.app13550.util.toast.showErrorToast

class PageFragment : BasePaginationListFragment(), PageContract.View {

    private lateinit var menuController: MenuController
    private lateinit var presenter: PagePresenter
    private lateinit var sectionRecyclerAdapter: SectionRecyclerAdapter
    private lateinit var sectionsRecyclerLayoutManager: LinearLayoutManager
    /**
     * Holds only the latest page response, whose isLast flag and last item drive pagination. It
     * must be set by a first success before isNeedToLoadMore or loadMoreItems read it.
     */
    private lateinit var sectionsPaginationResponse: PaginationResponse<TabSectionsItem>
    
    private val sectionsRv by view<RecyclerView>(R.id.sections_recycler_view)
    private var tabId: Int = 0
    /**
     * Set only when a further page is requested and cleared by either callback, so the first
     * request is not counted.
     */
    private var isLoading = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The hosting activity must implement MenuController, or this cast fails. It is taken here
        // so it exists before onViewCreated builds the presenter and adapter.
        menuController = activity as MenuController
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Built before requestSectionList, which calls it.
        presenter = PagePresenter(this, menuController)
        initRecycler()
        requestSectionList()
    }
    
    private fun requestSectionList() {
        // Kept in a field so later pages reuse the same tab. Arguments must have been set, as
        // newInstance does.
        tabId = arguments!!.getInt(TAB_ITEM_ID_ARG)
        presenter.getSections(tabId, null, false)
    }

    private fun initRecycler() {
        val isShowSharing = arguments?.getBoolean(IS_SHOW_SHARING_ARG) ?: false
        sectionsRecyclerLayoutManager = LinearLayoutManager(context)
        sectionRecyclerAdapter = SectionRecyclerAdapter(menuController, isShowSharing)
        sectionsRv.adapter = sectionRecyclerAdapter
        sectionsRv.layoutManager = sectionsRecyclerLayoutManager
        sectionsRv.addOnScrollListener(getRecyclerListener(sectionsRecyclerLayoutManager, this))

        val sectionPadding = sectionsRv.resources.getDimension(R.dimen.bottom_page_recycler_item_section_padding).toInt()
        sectionsRv.addItemDecoration(SpaceAfterItemsDecoration(sectionPadding))

        sectionsRv.addItemDecoration(DividerItemDecoration(sectionsRv.context, DividerItemDecoration.VERTICAL))
    }

    override fun getSectionsFail(errorId: Int?, errorMsg: String?) {
        isLoading = false
        showErrorToast(context!!, errorId, errorMsg)
    }

    override fun getSectionsSuccess(sections: PaginationResponse<TabSectionsItem>, pagination: Boolean) {
        isLoading = false
        sectionsPaginationResponse = sections
        sectionRecyclerAdapter.updateItems(sections.data, pagination)
    }

    override fun getPresenter(): PagePresenter {
        return presenter
    }

    override fun isNeedToLoadMore(): Boolean {
        val lastItemPosition = sectionsRecyclerLayoutManager.findLastCompletelyVisibleItemPosition()
        val nextItemPosition = lastItemPosition + 1
        val totalItemsCount = sectionRecyclerAdapter.itemCount

        // Example: with 20 items and the last fully visible item at position 19, nextItemPosition
        // is 20 and equals the count. A fetch is then due if none is running and this page is not
        // the last.
        return !isLoading && !sectionsPaginationResponse.isLast && nextItemPosition == totalItemsCount
    }

    override fun loadMoreItems() {
        isLoading = true
        // The last section's id is the cursor, so the latest page's data must not be empty or
        // last() throws.
        presenter.getSections(tabId, sectionsPaginationResponse.data.last().id, true)
    }

    override fun getLayoutResId() = R.layout.fragment_page

    companion object {

        private const val TAB_ITEM_ID_ARG = "TAB_ITEM_ID_ARG"
        private const val IS_SHOW_SHARING_ARG = "IS_SHOW_SHARING_ARG"

        fun newInstance(tabId: Int, isShowSharing: Boolean): PageFragment {
            return PageFragment().apply {
                arguments = Bundle().apply {
                    putInt(TAB_ITEM_ID_ARG, tabId)
                    putBoolean(IS_SHOW_SHARING_ARG, isShowSharing)
                }
            }
        }
    }
}
