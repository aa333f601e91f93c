/*
 * Shows a screen for reporting one feed item by choosing among three radio options. A click checks
 * that an option is chosen and that an account token exists, or else sends the user to sign in. It
 * then builds a ReportModel from the feed id argument and the chosen index and hands it to
 * ReportFeedPresenter. The presenter answers through onReportFeedSuccess or onReportFeedError,
 * which drive the button's progress states and defer the toast and back-stack pop through one
 * shared PendingUIExecutor.
 */
package com.ralvevex.app13550.fragment.feed.report

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.base.fragment.BaseFragment
import com.ralvevex.app13550.base.fragment.BasePresenter
import com.ralvevex.app13550.model.feed.ReportModel
import com.ralvevex.app13550.util.PendingUIExecutor
import com.ralvevex.app13550.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app13550.util.extension.android.castActivity
import com.ralvevex.app13550.util.toast.ToastType
import com.ralvevex.app13550.util.toast.showErrorToast
import com.ralvevex.app13550.util.toast.showToast
import kotlinx.android.synthetic.main.fragment_report_feed.*
import timber.log.Timber

internal class ReportFeedFragment : BaseFragment(), ReportFeedContract.View {

    /**
     * Set in onAttach, so it is ready before onViewCreated reads its brandColor and repositories.
     */
    private lateinit var menuController: MenuController
    /**
     * Assigned only in onViewCreated, so getPresenter throws UninitializedPropertyAccessException
     * if it is called earlier.
     */
    private lateinit var reportPresenter: ReportFeedContract.Presenter

    /**
     * Looked up on each read, so the views of the current layout are used after it is inflated
     * again. Array order sets the reported index: reportOption1 is 0 and reportOption3 is 2.
     */
    private val radioButtons
        get() = arrayOf(reportOption1, reportOption2, reportOption3)

    override fun getPresenter(): BasePresenter = reportPresenter
    override fun isDrawerEnabled(): Boolean = false

    /**
     * The same executor queues both the success and the error follow-ups, so each runs with the
     * delay given here.
     */
    private val afterMorphingExecutor = PendingUIExecutor(1100)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Timber.tag(TAG).v("onAttach")
        menuController = requireActivity().castActivity(MenuController::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_report_feed, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.tag(TAG).v("onViewCreated")

        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)

        // A new presenter is built each time the view is created and is bound to this fragment as
        // its View.
        reportPresenter = ReportFeedPresenter(this, menuController)

        reportButton.setIndeterminateProgressMode(true)
        reportButton.setBackgroundColor(menuController.brandColor)
        reportButton.setOnClickListener(::onReportClicked)
    }

    override fun onResume() {
        super.onResume()
        Timber.tag(TAG).v("onResume")
        requireActivity().setTitle(R.string.REPORT_POST)
    }

    private fun onReportClicked(view: View) {
        Timber.tag(TAG).v("onReportClicked")
        // The selection is checked before the token, so a signed-out user who has chosen nothing
        // sees the toast rather than the sign-in screen.
        if (!isSomethingChosen()) {
            showToast(requireContext(), R.string.REPORT_PLEASE_CHOOSE, ToastType.INFO)
        } else if (menuController.accountManager.isTokenExist()) {
            requestReportFeed()
        } else menuController.navigationController.goLoginSignIn()
    }

    private fun isSomethingChosen(): Boolean {
        return radioButtons.any { it.isChecked }
    }

    private fun requestReportFeed() {
        Timber.tag(TAG).v("requestReportFeed")
        // Falls back to -1 only when the argument is missing; newInstance always stores it.
        val feedId = requireArguments().getInt(FEED_ID_EXTRA, -1)
        // Reached only after isSomethingChosen, so the index is 0 to 2; for example, with
        // reportOption2 checked it is 1.
        val report = ReportModel(feedId, chosenIndex())

        // The button enters progress before the request, and the callbacks below end that state.
        reportButton.setProgressStart()
        reportPresenter.reportFeed(report)
    }

    private fun chosenIndex(): Int {
        return radioButtons.indexOfFirst { it.isChecked }
    }

    override fun onReportFeedSuccess() {
        Timber.tag(TAG).v("onReportFeedSuccess")
        // On success the button switches state at once, while the toast and the pop of this screen
        // wait for the executor.
        reportButton.setProgressSuccess()
        afterMorphingExecutor.runPending {
            showToast(requireContext(), R.string.FEED_WAS_REPORTED, ToastType.SUCCESS)
            requireFragmentManager().popBackStack()
        }
    }

    override fun onReportFeedError(errorId: Int?, errorMsg: String?) {
        Timber.tag(TAG).v("onReportFeedError")
        afterMorphingExecutor.runPending {
            // On error the button's state change is itself deferred, unlike on success.
            reportButton.setProgressError()
            showErrorToast(requireContext(), errorId, errorMsg)
        }
    }

    companion object {
        val TAG: String = ReportFeedFragment::class.java.simpleName

        private const val FEED_ID_EXTRA = "FEED_ID_EXTRA"

        /**
         * The feed id travels in the arguments Bundle, which is where requestReportFeed reads it
         * back.
         */
        fun newInstance(feedId: Int): ReportFeedFragment {
            return ReportFeedFragment().also {
                it.arguments = Bundle().apply {
                    putInt(FEED_ID_EXTRA, feedId)
                }
            }
        }
    }
}
