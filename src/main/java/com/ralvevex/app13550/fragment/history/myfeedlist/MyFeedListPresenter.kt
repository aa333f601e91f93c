/*
 * Presenter for a list of the user's own feed posts: it loads pages, toggles likes, shares and
 * deletes posts, and reports each result back to the view. Its repositories and app config come
 * from the MenuController when it is built. lastId holds the id of the last item received and is
 * the cursor for the next page. A request that is not pagination clears the cursor. The
 * ShareHelper from the latest share is kept so that onPause can cancel its task.
 */
package com.ralvevex.app13550.fragment.history.myfeedlist

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.component.network.repository.FeedRepository
import com.ralvevex.app13550.component.network.repository.MyAccountRepository
import com.ralvevex.app13550.fragment.feed.newsfeed.ToggleLikeSubscriber
import com.ralvevex.app13550.model.PaginationResponse
import com.ralvevex.app13550.model.feed.FeedModel
import com.ralvevex.app13550.model.settings.AppSettings
import com.ralvevex.app13550.model.settings.appbrand.AppBrand
import com.ralvevex.app13550.util.ShareHelper
import com.ralvevex.app13550.util.extension.model.feed.descriptionByType
import com.ralvevex.app13550.util.extension.model.feed.getFirstAttachment

import timber.log.Timber

class MyFeedListPresenter(private val view: MyFeedListContract.View,
                          private val menuController: MenuController) : MyFeedListContract.Presenter() {

    /**
     * Null means start from the first page; otherwise this is the id of the last item of the most
     * recent non-empty page.
     */
    private var lastId: Int? = null
    /**
     * Only the latest helper is kept, because each share replaces it.
     */
    private var shareHelper: ShareHelper? = null
    private val myAccountRepository: MyAccountRepository = menuController.myAccountRepository
    private val feedRepository: FeedRepository = menuController.feedRepository
    private val appBrand: AppBrand = menuController.appConfigStorage.appBrand
    private val appSettings: AppSettings = menuController.appConfigStorage.appSettings

    override fun onPause() {
        Timber.d("onPause")
        shareHelper?.attemptCancelTask()
    }

    override fun requestToggleLike(feed: FeedModel, adapter: RecyclerView.Adapter<*>) {
        Timber.d("requestToggleLike")
        // Like errors go to the view; the adapter and the presenter's coroutine context are handed
        // to ToggleLikeSubscriber.
        ToggleLikeSubscriber(feedRepository).request(coroutineContext, feed, adapter) {
            code, message -> view.showErrorMessage(code, message)
        }
    }

    override fun shareFeed(fragment: Fragment, feed: FeedModel) {
        Timber.d("shareFeed")
        // share() runs as soon as the helper is built.
        shareHelper = ShareHelper(fragment, getSharedText(feed),
                getFirstAttachment(feed), menuController.fileRepository, appBrand).apply { share() }
    }

    override fun requestFeedDelete(feed: FeedModel) {
        Timber.d("requestFeedDelete")
        // On success the view is told which feed went away; errors go straight to
        // showErrorMessage.
        feedRepository.deleteFeed(feed.id, coroutineContext, {
            view.onFeedDeleted(feed)
        }, view::showErrorMessage)
    }

    private fun getSharedText(model: FeedModel): String {
        // The description comes first, then on a new line the share link built from the feed id.
        return "${model.descriptionByType()}\n${ShareHelper.getFeedShareLink(appSettings.shareConfig, model.id.toString())}"
    }

    override fun requestUserFeedList(isPagination: Boolean) {
        Timber.d("requestUserFeedList")
        // A refresh (isPagination = false) resets the cursor to null; pagination reuses the stored
        // id.
        lastId = if (isPagination) lastId else null
        myAccountRepository.getMyFeedPaginationInfo(lastId, null, coroutineContext,
            { response: PaginationResponse<FeedModel> ->
                response.data?.takeIf { it.isNotEmpty() }?.let { data: List<FeedModel> -> lastId = data.last().id }

                view.onFeedPaginationInfoResponseSuccess(response, isPagination)
                view.hideLoading()
            }, { code, message ->
                view.showErrorMessage(code, message)
                // Loading is hidden on both the success path and the error path.
                view.hideLoading()
            })
    }
}
