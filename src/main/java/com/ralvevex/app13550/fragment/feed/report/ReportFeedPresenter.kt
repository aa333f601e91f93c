/*
 * Forwards a report request from the fragment to the feed repository and relays the outcome to the
 * view through the contract's callbacks.
 */
package com.ralvevex.app13550.fragment.feed.report

import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.component.network.repository.FeedRepository
import com.ralvevex.app13550.model.feed.ReportModel

internal class ReportFeedPresenter(private val view: ReportFeedContract.View,
                                   menuController: MenuController
) : ReportFeedContract.Presenter() {

    private val feedRepository: FeedRepository = menuController.feedRepository

    /**
     * Passes the presenter's coroutineContext and two lambdas that pass the repository's result to
     * the view without change.
     */
    override fun reportFeed(report: ReportModel) {
        feedRepository.reportFeed(report, coroutineContext,
            { view.onReportFeedSuccess() },
            { errorId, errorMsg -> view.onReportFeedError(errorId, errorMsg) }
        )
    }
}
