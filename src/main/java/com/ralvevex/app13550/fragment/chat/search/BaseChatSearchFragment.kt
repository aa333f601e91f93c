/*
 * Runs a chat search screen in two phases over one list. Typing in the animated search view
 * requests conversations that match the text. When the conversation results report their last
 * page, it requests new users for the same text, and the adapter shows them after a delimiter.
 * Paging passes the id of the last loaded item as a cursor, with a page size of 10, and scroll
 * loads continue whichever phase isSearchUser names. isLoading holds off new requests while one is
 * pending, and subclasses supply the layout and the toolbar title.
 */
package com.ralvevex.app13550.fragment.chat.search

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.base.fragment.BasePresenter
import com.ralvevex.app13550.fragment.BasePaginationListFragment
import com.ralvevex.app13550.model.PaginationResponse
import com.ralvevex.app13550.model.chat.search.chatconversation.ChatConversationModel
import com.ralvevex.app13550.model.chat.search.newuserconversation.NewUserConversationModel
import com.ralvevex.app13550.recycler.adapter.chat.ChatSearchAdapter
import com.ralvevex.app13550.util.extension.android.castActivity
import com.ralvevex.app13550.util.extension.android.hideKeyboard
import com.ralvevex.app13550.util.extension.android.setInputAdjustResize
import com.ralvevex.app13550.util.extension.android.view
import com.ralvevex.app13550.util.extension.isEmptyOrNullCollection
import com.ralvevex.app13550.util.toast.showErrorToast
import com.ralvevex.app13550.view.AnimatedSearchView
import com.ralvevex.app13550.view.PlaceholderView
import com.ralvevex.app13550.view.RecyclerViewWithEmptyPlaceholder
import timber.log.Timber

abstract class BaseChatSearchFragment :  BasePaginationListFragment(),
    ChatSearchContract.View {

    companion object {
        /**
         * Page size for both conversation and new-user requests.
         */
        protected const val CONVERSATION_PER_CALL = 10
        val TAG: String = BaseChatSearchFragment::class.java.simpleName
    }

    protected val toolbar: Toolbar by view(R.id.toolbar)
    private val animatedSearch: AnimatedSearchView by view(R.id.animated_search_view)
    private val refreshLayout: SwipeRefreshLayout by view(R.id.swipe_refresh)
    private val recycler: RecyclerViewWithEmptyPlaceholder by view(R.id.content_recycler)
    private val placeholder: PlaceholderView by view(R.id.empty_placeholder)

    /**
     * Set from the hosting activity in onAttach, so it is ready before onViewCreated builds the
     * presenter and reads brandColor.
     */
    protected lateinit var menuController: MenuController
    private lateinit var linearLayoutManager: LinearLayoutManager
    private lateinit var searchAdapter: ChatSearchAdapter

    private lateinit var presenter: ChatSearchContract.Presenter
    /**
     * Latest page of each kind, set only by the success callbacks, so isLastItem and loadMoreItems
     * need the matching response to have arrived.
     */
    private lateinit var newUserPaginationResponse: PaginationResponse<NewUserConversationModel>
    private lateinit var chatSearchModel: PaginationResponse<ChatConversationModel>

    /**
     * Set when a request starts and cleared by each of the four success and error callbacks;
     * requestConversations, getNewUsersIfNeed and isNeedToLoadMore hold back while it is set.
     */
    private var isLoading = false
    /**
     * False while paging conversations, true once the user search has started; a user-search error
     * sets it back to false.
     */
    private var isSearchUser = false

    /**
     * Reads isLast from the response of the current phase.
     */
    private val isLastItem: Boolean
        get() = (if (isSearchUser) newUserPaginationResponse
        else chatSearchModel).isLast

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Timber.d("onAttach")
        menuController = context.castActivity(MenuController::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter = ChatSearchPresenter(this, menuController)
        // The recycler and refresh layout are set up before the search view, whose text listener
        // calls requestConversations and uses presenter and refreshLayout.
        initRecycler()
        initRefreshLayout()

        activity!!.setInputAdjustResize()
        initAnimatedSearchView()
    }

    private fun initRefreshLayout() {
        refreshLayout.setColorSchemeColors(menuController.brandColor)
        refreshLayout.setOnRefreshListener(this)
    }

    private fun initRecycler() {
        searchAdapter = ChatSearchAdapter(menuController, this)
        placeholder.setColor(menuController.brandColor)
        placeholder.showEmptySearchResults()

        linearLayoutManager = LinearLayoutManager(activity)
        recycler.setHasFixedSize(true)
        recycler.setEmptyView(placeholder)
        recycler.layoutManager = linearLayoutManager
        recycler.addOnScrollListener(getRecyclerListener(linearLayoutManager, this))
        recycler.adapter = searchAdapter
    }

    override   fun isNeedToLoadMore(): Boolean {
        // True when the last fully visible position is one before the final adapter index; with 12
        // items, a last visible position of 10 gives 11 == 11.
        val isCorrectData = (linearLayoutManager.findLastCompletelyVisibleItemPosition() + 1) == (searchAdapter.itemCount - 1)
        // Because && stops at the first false, isLastItem is not read while a request is pending.
        return !isLoading && !isLastItem && isCorrectData
    }

    override  fun loadMoreItems() {
        // The cursor is the id of the last item in the current phase's latest page, so that page
        // must not be empty; true marks the result as a next page.
        isLoading = true
        if (isSearchUser) {
           presenter.searchNewUsers(animatedSearch.getText(), newUserPaginationResponse.data.last().id, CONVERSATION_PER_CALL, true)
        } else {
           presenter.searchConversations(animatedSearch.getText(), chatSearchModel.data.last().id, CONVERSATION_PER_CALL, true)
        }
    }

    private fun initAnimatedSearchView() {
        animatedSearch.setVisibility(View.VISIBLE)
        animatedSearch.onTextChange = { text -> requestConversations(text) }
        animatedSearch.open()
    }

    internal abstract fun setToolbarTitle(title: String)

    override fun onResume() {
        super.onResume()
        val toolbarTitle = getString(R.string.SEARCH)
        setToolbarTitle(toolbarTitle)
    }

    override fun getPresenter(): BasePresenter {
        return presenter
    }

    override fun onDestroyView() {
        super.onDestroyView()
        activity?.hideKeyboard()
    }

    private fun requestConversations(query: String?) {
        Timber.d("requestConversations")
        // An empty or null query, or a pending request, only stops the spinner and hides loading.
        if (!query.isNullOrEmpty() && !isLoading) {
            isLoading = true
            // A fresh search always restarts at the conversation phase with no cursor.
            isSearchUser = false
            refreshLayout.setRefreshing(true)
            presenter.searchConversations(query, null, CONVERSATION_PER_CALL, false)
        } else {
            refreshLayout.setRefreshing(false)
            hideLoading()
        }
    }

    override fun onSearchConversationSuccess(chatSearchModel: PaginationResponse<ChatConversationModel>, isPagination: Boolean) {
        Timber.d("onSearchConversationSuccess = : ${chatSearchModel.data} ")
        this.chatSearchModel = chatSearchModel
        updateConversationResults(chatSearchModel.data, isPagination)
        // On the last conversation page the spinner keeps running, because the new-user search
        // starts next.
        if (!chatSearchModel.isLast) refreshLayout.setRefreshing(false)
        getNewUsersIfNeed(chatSearchModel)
    }

    private fun getNewUsersIfNeed(chatSearchModel: PaginationResponse<ChatConversationModel>) {
        // updateConversationResults has just cleared isLoading, so this runs whenever the
        // conversation page is the last one.
        if (chatSearchModel.isLast && !isLoading) {
            isLoading = true
            isSearchUser = true
            // The first user page has no cursor but passes isPagination as true, so it also goes
            // through the adapter's pagination method.
            presenter.searchNewUsers(animatedSearch.getText(), null, CONVERSATION_PER_CALL, true) }
    }

    private fun updateConversationResults(chatConversations: List<ChatConversationModel>, isPagination: Boolean) {
        isLoading = false
        if (isPagination) searchAdapter.addConversationPaginationList(chatConversations)
        else searchAdapter.addChatConversationList(chatConversations)
    }

    private fun updateUserResults(chatConversations: List<NewUserConversationModel>, isPagination: Boolean) {
        // Every non-empty user page, first or later, adds a delimiter before its items.
        searchAdapter.addDelimeter()
        Timber.d("updateUserResults : isPagination = $isPagination list = $chatConversations")
        if (isPagination) searchAdapter.addUserPaginationList(chatConversations)
        else searchAdapter.addUserConversationList(chatConversations)
    }

    override fun onSearchConversationError(errorId: Int?, errorMsg: String?) {
        refreshLayout.setRefreshing(false)
        // isSearchUser is left unchanged here, unlike the user-search error path.
        placeholder.showEmptySearchResults()
        showErrorToast(context!!, errorId, errorMsg)
        isLoading = false
    }

    override fun onSearchNewUserSuccess(newUserConversationModel: PaginationResponse<NewUserConversationModel>, isPagination: Boolean) {
        Timber.d("onSearchNewUserSuccess: ${newUserConversationModel.data}" )
        refreshLayout.setRefreshing(false)
        newUserPaginationResponse = newUserConversationModel
        val list = newUserConversationModel.data
        // An empty user page adds nothing, but its response is still stored so isLastItem reflects
        // it.
        if (!list.isEmptyOrNullCollection()) updateUserResults(list, isPagination)
        isLoading = false
    }

    override fun onSearchNewUserError(errorId: Int?, errorMsg: String?) {
        refreshLayout.setRefreshing(false)
        // Going back to the conversation phase makes the next scroll load continue conversations.
        isSearchUser = false
        isLoading = false
        placeholder.showEmptySearchResults()
        showErrorToast(context!!, errorId, errorMsg)
    }

    override fun onRefresh() {
        Timber.d("onRefresh")
        // Reruns the first-page search for the current text; while a request is pending this only
        // stops the spinner.
        requestConversations(animatedSearch.getText())
    }

    override fun onOpenConversationClicked(chatConversation: ChatConversationModel) {
       menuController.navigationController.goExistedChatRoom(chatConversation) }

    override fun onCreateConversationClicked(newUserConversationModel: NewUserConversationModel) {
       menuController.navigationController.goInitialChatRoom(newUserConversationModel) }

    override fun isDrawerEnabled() = false
}
