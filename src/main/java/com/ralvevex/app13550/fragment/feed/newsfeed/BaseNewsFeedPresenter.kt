/*
 * Runs the news feed screen's presenter. It passes delete, like, share and pagination requests to
 * the feed repository from the menu controller, runs them in the presenter's coroutine context and
 * reports each result back to the view. Four polling methods each create their repository on first
 * use, register it with addCloseable, hand its first entry to the view and then remove it, so one
 * call consumes at most one pending item. Pagination keeps lastId between calls. A ShareHelper
 * made by shareFeed stays held until a permission result arrives, and onPause asks it to cancel
 * its task.
 */
package com.ralvevex.app13550.fragment.feed.newsfeed

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.component.module.LikesConterSharePrefStorage
import com.ralvevex.app13550.db.repository.feed.CommentCounterRepository
import com.ralvevex.app13550.db.repository.feed.EditFeedRepository
import com.ralvevex.app13550.db.repository.feed.EditOwnerRepository
import com.ralvevex.app13550.db.repository.feed.IncomingFeedRepository
import com.ralvevex.app13550.model.feed.FeedModel
import com.ralvevex.app13550.model.feed.FeedModelMock
import com.ralvevex.app13550.model.settings.AppSettings
import com.ralvevex.app13550.model.settings.NavigationItem
import com.ralvevex.app13550.model.settings.appbrand.AppBrand
import com.ralvevex.app13550.util.ShareHelper
import com.ralvevex.app13550.util.extension.model.feed.descriptionByType
import com.ralvevex.app13550.util.extension.model.feed.getFirstAttachment

import timber.log.Timber

class BaseNewsFeedPresenter(private val view: BaseNewsFeedContract.View,
                       private val menuController: MenuController) :
        BaseNewsFeedContract.Presenter() {

    companion object {
        private val TAG: String = BaseNewsFeedPresenter::class.java.simpleName
    }

    private val feedRepository = menuController.feedRepository
    private val appBrand: AppBrand = menuController.appConfigStorage.appBrand
    private val appSettings: AppSettings = menuController.appConfigStorage.appSettings
    private val serverScreenTitle = menuController.menuConfigStorage
            .findNavigationItemTitleByType(NavigationItem.MenuType.FEED)
    /**
     * Id of the last item in the most recently loaded non-empty page. It is sent as the cursor
     * only when paginating, and null means loading starts from the top.
     */
    private var lastId : Int? = null

    /**
     * Resolved on first use by getStoredFeedModel or clearLikeStorage, not when the presenter is
     * built.
     */
    private val likesStorage : LikesConterSharePrefStorage by lazy { menuController.likeStorage }

    /**
     * These four repositories stay null until their try method first runs, which creates them and
     * registers them with addCloseable.
     */
    private var incomingFeedRepository : IncomingFeedRepository? = null
    private var editOwnerRepository  : EditOwnerRepository? = null
    private var commentCounterRepository: CommentCounterRepository? = null
    private var editFeedRepository: EditFeedRepository? = null

    /**
     * Kept so a share waiting on a permission dialog can continue in onRequestPermissionsResult.
     * Only that method clears it.
     */
    private var shareHelper: ShareHelper? = null

    override fun onPause() {
        Timber.tag(TAG).v("onPause")
        shareHelper?.attemptCancelTask()
    }

    override fun shareFeed(fragment: Fragment, model: FeedModel) {
        Timber.tag(TAG).v("shareFeed")
        shareHelper = ShareHelper(fragment, getSharedText(model), model.getFirstAttachment(),
                menuController.fileRepository, appBrand)
        shareHelper!!.share()
    }

    override fun requestFeedDelete(feed: FeedModel) {
        Timber.tag(TAG).v("requestFeedDelete")
        // The success lambda captures the same feed instance, so the view receives exactly the
        // model that was asked to be deleted.
        feedRepository.deleteFeed(feed.id, coroutineContext, { view.onFeedDeleted(feed) },
                view::showErrorMessage)
    }

    override fun requestToggleLike(feed: FeedModel, adapter: RecyclerView.Adapter<*>) {
        Timber.tag(TAG).v("requestToggleLike")
        ToggleLikeSubscriber(feedRepository).request(coroutineContext, feed, adapter,
                { view.likeRequestSuccess(feed) }, view::showErrorMessage)
    }

    override fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
        Timber.tag(TAG).v("onRequestPermissionsResult")
        // The result is forwarded only while a share is pending. The helper is then dropped, so
        // any later permission result is ignored.
        shareHelper?.let {
            it.onRequestPermissionsResult(requestCode, grantResults)
            shareHelper = null
        }
    }

    override fun getStoredFeedModel() {
        val storeFeedModel = likesStorage.getCount()
        // The view always gets a value. When storage returns null, it receives FeedModelMock(-1,
        // -1).
        view.updateLikeCounter(storeFeedModel
                ?: FeedModelMock(-1, -1))
    }

    override fun clearLikeStorage() = likesStorage.clearStorage()

    override fun tryGetIncomingPost() {
        if (incomingFeedRepository == null) {
            incomingFeedRepository = IncomingFeedRepository()
            addCloseable(incomingFeedRepository!!)
        }
        incomingFeedRepository?.first()?.let {
            view.addNewFeed(it)
            incomingFeedRepository!!.remove(it)
        }
    }

    override fun tryGetEditedOwnerModel() {
        if (editOwnerRepository == null) {
            editOwnerRepository = EditOwnerRepository()
            addCloseable(editOwnerRepository!!)
        }
        editOwnerRepository!!.first()?.let {
            view.updateOwnerData(it)
            editOwnerRepository!!.remove(it)
        }
    }

    override fun tryGetCommentsCounter() {
        if (commentCounterRepository == null) {
            commentCounterRepository = CommentCounterRepository()
            addCloseable(commentCounterRepository!!)
        }
        commentCounterRepository!!.first()?.let {
            view.updateCommentCounter(it)
            commentCounterRepository!!.remove(it)
        }
    }

    override fun tryGetEditFeed() {
        if (editFeedRepository == null) {
            editFeedRepository = EditFeedRepository()
            addCloseable(editFeedRepository!!)
        }
        editFeedRepository!!.first()?.let {
            view.editFeed(it)
            editFeedRepository!!.remove(it)
        }
    }

    override fun canUserPostFeed(): Boolean = appSettings.canUserPostFeed

    override fun serverScreenTitle(): String = serverScreenTitle

    /**
     * A fresh load runs null.also to reset lastId and sends null. Pagination sends the stored
     * lastId. For example, if the last page ended with id 40, pagination sends 40, while a refresh
     * sends null and clears lastId. On failure, an empty error message is replaced by the fixed
     * key before the view sees it.
     */
    override fun requestFeedPaginationInfo(isPagination: Boolean) = feedRepository.requestFeedPaginationInfo(
            feedId = if (isPagination) lastId else null.also { lastId = it },
            coroutineContext = coroutineContext,
            onSuccess = { paginationResponse ->
                paginationResponse.data?.let { data ->
                    if (data.isNotEmpty()) {
                        // An empty page leaves lastId unchanged, so the next pagination request
                        // repeats the same cursor.
                        lastId = data.last().id
                    }
                }
                view.hideLoading()
                view.onFeedPaginationInfoResponseSuccess(paginationResponse, isPagination)
            },
            onFailed = { errorCode, error ->
                view.hideLoading()
                view.onFeedListRequestError(errorCode,
                        if (error!!.isEmpty()) "ERROR_APPLICATION_IS_STOPPED" else error
                )
            }
    )

    /**
     * If replaceableKey is set, the text is the feed's description, a newline, and a link built
     * from shareConfig and the feed id. Otherwise only shareConfig.app is shared.
     */
    private fun getSharedText(model: FeedModel): String {
        return if (appSettings.shareConfig.replaceableKey != null)
            model.descriptionByType() + "\n" +
                    ShareHelper.getFeedShareLink(appSettings.shareConfig, model.id.toString())
        else
            appSettings.shareConfig.app

    }
}
