/*
 * Declares the report screen's view callbacks and its presenter contract: the presenter receives a
 * ReportModel, and the view is told of success or of an error with an optional id and message.
 */
package com.ralvevex.app13550.fragment.feed.report

import com.ralvevex.app13550.base.fragment.BasePresenter
import com.ralvevex.app13550.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13550.model.feed.ReportModel

internal interface ReportFeedContract {

    interface View : OnDrawerOptionEnabled {
        fun onReportFeedSuccess()
        fun onReportFeedError(errorId: Int?, errorMsg: String?)
    }

    abstract class Presenter : BasePresenter() {
        abstract fun reportFeed(report: ReportModel)
    }
}
