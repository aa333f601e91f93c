/*
 * Shows the user's chat conversations in a swipe-to-refresh list and keeps that list current from
 * message events. onViewCreated builds the presenter and the recycler, then requests history if an
 * account token exists, or sends the user to sign in if not. onResume and onPause track
 * visibility: while visible, each listed chat is unregistered through the presenter, and on pause
 * each is registered again. EventBus registration runs from onStart to onStop, so incoming
 * messages reorder the list only while the fragment is started. Subclasses supply the layout and
 * decide how the title is shown.
 */
package com.ralvevex.app13550.fragment.chat.history

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.activity.menu.NavigationController
import com.ralvevex.app13550.base.fragment.BaseFragment
import com.ralvevex.app13550.base.fragment.BasePresenter
import com.ralvevex.app13550.model.chat.search.chatconversation.ChatConversationModel
import com.ralvevex.app13550.model.chat.search.chatconversation.fromMessage
import com.ralvevex.app13550.model.eventbus.chat.ChatMessageReceivedEvent
import com.ralvevex.app13550.model.settings.NavigationItem
import com.ralvevex.app13550.recycler.adapter.chat.ChatHistoryAdapter
import com.ralvevex.app13550.util.extension.takeIfNotNullNorEmpty
import com.ralvevex.app13550.util.extension.android.view
import com.ralvevex.app13550.util.toast.showErrorToast
import com.ralvevex.app13550.view.RecyclerViewWithEmptyPlaceholder
import com.ralvevex.app13550.view.chatplaceholder.BaseChatPlaceholderView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber

abstract class BaseChatHistoryFragment : BaseFragment(), ChatHistoryContract.View {
    
    companion object {
        val TAG = BaseChatHistoryFragment::class.java.simpleName
    }
    
    private val refreshLayout: SwipeRefreshLayout by view(R.id.swipe_refresh)
    private val recycler: RecyclerViewWithEmptyPlaceholder by view(R.id.recycler)
    protected val placeholder: BaseChatPlaceholderView by view(R.id.empty_placeholder)
    private val startChatBtn: Button by view(R.id.start_chat)
    protected lateinit var menuController: MenuController
    private lateinit var presenter: ChatHistoryContract.Presenter
    private lateinit var navigationController: NavigationController
    private lateinit var adapter: ChatHistoryAdapter
    /**
     * Set to true by any scroll callback and never reset here, so new messages scroll the list to
     * the top only after it has scrolled at least once.
     */
    private var shouldAnchorFirstMessage = false
    /**
     * True between onResume and onPause. It decides whether newly known chats are unregistered
     * from notifications right away.
     */
    private var isAppVisible = false
    /**
     * Lazy because getString needs an attached context. It is used as the title only when no saved
     * chat name exists.
     */
    val title by lazy { getString(R.string.CHAT) }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }
    
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement MenuController, or this cast throws. Both controllers
        // must be set here, before onViewCreated uses them.
        menuController = activity as MenuController
        navigationController = menuController.navigationController
    }
    
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Timber.d("onCreateView")
        return inflater.inflate(getLayoutRes(), container, false)
    }

    @LayoutRes
    abstract fun getLayoutRes(): Int
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // A new presenter is built each time the view is created. getPresenter called before this
        // point throws, because the property is lateinit.
        presenter = ChatHistoryPresenter(this, menuController)
        startChatBtn.setOnClickListener { startChatWithAdmin() }
        initRecycler()
        if (menuController.accountManager.isTokenExist()) {
            requestChatHistory()
        } else {
            navigationController.goLoginSignIn()
        }
    }
    
    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }
    
    private fun initRecycler() {
        Timber.d("initRecycler")
        adapter = ChatHistoryAdapter(menuController)
        recycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                shouldAnchorFirstMessage = true
            }
        })
        recycler.setHasFixedSize(true)
        // The placeholder is handed to the recycler as its empty view, for when the adapter has no
        // rows.
        recycler.setEmptyView(placeholder)
        recycler.layoutManager = LinearLayoutManager(activity)
        recycler.adapter = adapter
        refreshLayout.setColorSchemeColors(menuController.brandColor)
        // The fragment itself handles pull-to-refresh, through onRefresh, which reloads the
        // history.
        refreshLayout.setOnRefreshListener(this)
    }
    
    override fun getPresenter(): BasePresenter {
        return presenter
    }
    
    private fun requestChatHistory() {
        Timber.d("requestChatHistory")
        refreshLayout.isRefreshing = false
        presenter.requestChatHistory()
    }
    
    /**
     * An empty result only shows the support container and leaves the adapter untouched.
     * Unregistering here covers data that arrives after onResume has already unregistered the rows
     * that existed then.
     */
    override fun onConversationsReceived(conversations: List<ChatConversationModel>) {
        Timber.d("onConversationsReceived")
        if (conversations.isEmpty())
            placeholder.showSupportContainer()
        else {
            adapter.addAll(conversations)
            if (isAppVisible) 
                unsubscribeFromAllChatNotifications()
        }
    }
    
    override fun onConversationsError(errorId: Int?, errorMsg: String?) {
        Timber.e("onConversationsError")
        refreshLayout.isRefreshing = false
        placeholder.showSupportContainer()
        // The !! throws if the fragment is no longer attached when the error arrives.
        showErrorToast(context!!, errorId, errorMsg)
    }
    
    private fun scrollToFirstMessageIfNeeded() {
        if (shouldAnchorFirstMessage)
            recycler.smoothScrollToPosition(0)
    }
    
    private fun unsubscribeFromAllChatNotifications() {
        Timber.d("unsubscribeFromAllChatNotifications")
        adapter.getConversations().forEach {
            presenter.unregisterChat(it.id)
        }
    }
    
    private fun subscribeToAllChatNotifications() {
        Timber.d("subscribeToAllChatNotifications")
        adapter.getConversations().forEach {
            presenter.registerChat(it.id)
        }
    }
    
    /**
     * Delivered on the main thread because the handler edits the list and notifies the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChatMessageReceived(event: ChatMessageReceivedEvent) {
        val conversations = adapter.getConversations()
        val chatMessage = event.chatMessage
        // Pairs the first conversation whose id matches the message with its index in the list.
        val targetValue = conversations.withIndex().firstOrNull { chatMessage.conversationId == it.value.id }
        if (targetValue != null) {
            // Example: a message for the conversation at index 3 updates that row's last message,
            // refreshes row 3 with the event as payload, then moves it to index 0, so rows 0 to 2
            // shift down to 1 to 3.
            val (position, conversation) = targetValue
            conversation.lastMessage = chatMessage
            adapter.notifyItemChanged(position, event) // to update last message
            // Edits the list returned by getConversations in place. The notify calls around it
            // must describe each change for the rows to stay in step.
            conversations.removeAt(position)
            conversations.add(0, conversation)
            adapter.notifyItemMoved(position, 0)
            scrollToFirstMessageIfNeeded()
        } else {
            // For an unknown conversation, a model is built from the message and put at the top.
            // If the list was empty before, the whole data set is refreshed instead of reporting
            // one insertion.
            val requiresChanges = conversations.isNotEmpty()
            val chatConversationModel = fromMessage(chatMessage)
            conversations.add(0, chatConversationModel)
            // A new chat is unregistered only while visible, matching what onResume does for
            // existing rows.
            if (isAppVisible) presenter.unregisterChat(chatConversationModel.id)
            if (requiresChanges) {
                adapter.notifyItemInserted(0)
            } else {
                adapter.notifyDataSetChanged()
            }
            scrollToFirstMessageIfNeeded()
        }
    }
    
    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        isAppVisible = true
        // While the screen is showing, it unregisters each listed chat. onPause registers them all
        // again.
        unsubscribeFromAllChatNotifications()
        val savedChatName = menuController.menuConfigStorage.findNavigationItemTitleByType(NavigationItem.MenuType.CHAT)
        // Uses the saved navigation title for the chat menu entry when it is non-null and
        // non-empty, and the default title otherwise.
        setTitle(savedChatName.takeIfNotNullNorEmpty() ?: title)
    }

    abstract fun setTitle(title: String?)
    
    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        isAppVisible = false
        subscribeToAllChatNotifications()
        // The refresh spinner is stopped and its drawing state cleared on pause.
        refreshLayout.isRefreshing = false
        refreshLayout.destroyDrawingCache()
        refreshLayout.clearAnimation()
    }
    
    override fun onStop() {
        super.onStop()
        // Unregistering here pairs with the registration in onStart.
        EventBus.getDefault().unregister(this)
    }

    override fun onRefresh() {
        Timber.d("onRefresh")
        requestChatHistory()
    }
    
    override fun isDrawerEnabled(): Boolean {
        return true
    }
    
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_fragment_chat_history, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }
    
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Both menu actions return true to mark the item as handled. Any other id returns
            // false.
            R.id.menu_item_chat_with_admin -> {
                startChatWithAdmin()
                return true
            }
            R.id.menu_item_search_user -> {
                navigationController.goChatSearch()
                return true
            }
        }
        return false
    }
    
    /**
     * Reopens the first existing CLIENT_TO_ADMIN conversation if the list has one. The return
     * inside let skips opening a new admin chat room.
     */
    private fun startChatWithAdmin() {
        val adminConversationModel = adapter.getConversations().firstOrNull {
            it.type == ChatConversationModel.Type.CLIENT_TO_ADMIN
        }
        adminConversationModel?.let {
            navigationController.goExistedChatRoom(it)
            return
        }
        navigationController.goAdminChatRoom()
    }
}
