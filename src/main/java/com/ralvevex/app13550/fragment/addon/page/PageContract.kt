/*
 * Defines how the section page screen and its presenter talk. The presenter loads a tab's
 * sections, optionally after a given section id, and answers through the view's success or failure
 * callback.
 */
package com.ralvevex.app13550.fragment.addon.page

import com.ralvevex.app13550.base.fragment.BasePresenter
import com.ralvevex.app13550.fragment.BasePaginationListView
import com.ralvevex.app13550.model.PaginationResponse
import com.ralvevex.app13550.model.addon.TabSectionsItem

interface PageContract {
    interface View : BasePaginationListView {
        fun getSectionsSuccess(sections: PaginationResponse<TabSectionsItem>, pagination: Boolean)
        fun getSectionsFail(errorId: Int?, errorMsg: String?)
    }

    abstract class Presenter : BasePresenter() {
        abstract fun getSections(tabId: Int, lastSectionId: Int?, isPagination: Boolean)
    }
}
