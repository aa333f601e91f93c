/*
 * Runs a chat conversation screen. It reads the conversation description from the fragment
 * arguments and loads pages of messages through a presenter. It feeds the results (pages, sent or
 * edited messages, uploads, errors) into a reverse-ordered RecyclerView adapter. User input from
 * the bottom picker and the text field goes through createMessageToSend and sendMessage, which
 * lock the input; clearMessage unlocks it again from the success and error callbacks. EventBus
 * delivers live events on the main thread between onStart and onStop. State shared across paths
 * includes messageToSend, which each new send overwrites and the error and upload callbacks read
 * back, and conversationData.conversationId, which is filled in once an admin conversation is
 * found or the first message is sent.
 */
package com.ralvevex.app13550.fragment.chat.room

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.view.Menu
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.menu.MenuActivity
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.base.fragment.BasePresenter
import com.ralvevex.app13550.fragment.BasePaginationListFragment
import com.ralvevex.app13550.model.Location
import com.ralvevex.app13550.model.PaginationResponse
import com.ralvevex.app13550.model.account.acountmodel.Account
import com.ralvevex.app13550.model.chat.ChatInitialMessage
import com.ralvevex.app13550.model.chat.ChatIsTypingModel
import com.ralvevex.app13550.model.chat.MessageStatus
import com.ralvevex.app13550.model.chat.MessageType
import com.ralvevex.app13550.model.chat.chatconversationdata.ChatConversationData
import com.ralvevex.app13550.model.chat.chatconversationdata.hasConversationId
import com.ralvevex.app13550.model.chat.chatconversationdata.hasPendingUserId
import com.ralvevex.app13550.model.chat.chatconversationdata.isPendingUserAdmin
import com.ralvevex.app13550.model.chat.chatcreatemessage.ChatCreateMessage
import com.ralvevex.app13550.model.chat.chatcreatemessage.conversationMessage
import com.ralvevex.app13550.model.chat.chatcreatemessage.createMessageToRetry
import com.ralvevex.app13550.model.chat.chatcreatemessage.fromChatMessage
import com.ralvevex.app13550.model.chat.chatcreatemessage.initialWithAdmin
import com.ralvevex.app13550.model.chat.chatcreatemessage.initialWithClients
import com.ralvevex.app13550.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13550.model.chat.search.chatconversation.ChatConversationModel
import com.ralvevex.app13550.model.eventbus.DrawerOpenedEvent
import com.ralvevex.app13550.model.eventbus.chat.ChatIsTypingEvent
import com.ralvevex.app13550.model.eventbus.chat.ChatMessageReceivedEvent
import com.ralvevex.app13550.model.eventbus.chat.ChatMessageSeenEvent
import com.ralvevex.app13550.model.eventbus.chat.ChatOpenedEvent
import com.ralvevex.app13550.model.eventbus.chat.ChatRetryMessageEvent
import com.ralvevex.app13550.model.eventbus.chat.OpenMapEvent
import com.ralvevex.app13550.model.file.ServerAttachmentType
import com.ralvevex.app13550.model.file.UploadedFileModel
import com.ralvevex.app13550.model.file.attachmentmodel.AttachmentModel
import com.ralvevex.app13550.model.serverattachment.ServerAttachment
import com.ralvevex.app13550.recycler.RecyclerTopScrolledListener
import com.ralvevex.app13550.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.app13550.recycler.decoration.HorizontalSpaceItemDecoration
import com.ralvevex.app13550.service.ChatService
import com.ralvevex.app13550.util.AdjustKeyboardUtil
import com.ralvevex.app13550.util.consolidateMessages
import com.ralvevex.app13550.util.getLastMessage
import com.ralvevex.app13550.util.getMessageForPreview
import com.ralvevex.app13550.util.isExistMoreThenOneMessage
import com.ralvevex.app13550.util.openMapApplication
import com.ralvevex.app13550.util.PendingUIExecutor
import com.ralvevex.app13550.util.extension.android.showKeyboard
import com.ralvevex.app13550.util.extension.android.hideKeyboard
import com.ralvevex.app13550.util.extension.android.setInputAdjustResize
import com.ralvevex.app13550.util.extension.android.setInputHiddenAdjustPan
import com.ralvevex.app13550.util.extension.android.gone
import com.ralvevex.app13550.util.extension.android.visible
import com.ralvevex.app13550.util.extension.android.view
import com.ralvevex.app13550.util.listener.SimpleTextWatcher
import com.ralvevex.app13550.util.toast.showErrorToast
import com.ralvevex.app13550.util.toast.showToast
import com.ralvevex.app13550.util.toast.ToastType
import com.ralvevex.app13550.view.ChatBottomPicker
import com.ralvevex.app13550.view.PlaceholderView
import com.ralvevex.app13550.view.RecyclerViewWithEmptyPlaceholder
import java.util.Collections
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber

/**
 * Subclasses must provide initToolbar and setToolbarTitle. The presenter is a ChatRoomPresenter
 * built in onViewCreated, and it answers through the ChatRoomContract.View overrides below.
 */
abstract class BaseChatRoomFragment: BasePaginationListFragment(), ChatRoomContract.View {
    
    /**
     * Assigned in onCreate only when the arguments carry CHAT_CONVERSATION_DATA, so that key must
     * be set before onViewCreated reads this field.
     */
    protected lateinit var menuController: MenuController
    
    private lateinit var presenter: ChatRoomContract.Presenter
    
    protected val toolbar: Toolbar by view(R.id.toolbar)
    private val overlay: FrameLayout by view(R.id.overlay)
    private val refreshLayout: SwipeRefreshLayout by view(R.id.swipe_refresh)
    private val recycler: RecyclerViewWithEmptyPlaceholder by view(R.id.recycler)
    private val placeholder: PlaceholderView by view(R.id.empty_placeholder)
    private val isTypingView: View by view(R.id.is_typing)
    private val bottomPicker: ChatBottomPicker by view(R.id.chat_bottom_picker_container)
    protected val messageEdit: EditText by view(R.id.message_et)
    
    private lateinit var linearLayoutManager: LinearLayoutManager
    
    private lateinit var chatAdapter: ChatRoomAdapter
    
    /**
     * The most recently built outgoing message. onMessageSentError and attachUploadedFilesToModel
     * read it back, so a newer send started before a reply arrives replaces what those callbacks
     * see.
     */
    private lateinit var messageToSend: ChatCreateMessage
    
    private var account: Account? = null
    
    /**
     * isNeedToLoadMore refreshes this pair from the latest page, and loadMoreItems then reads it
     * to pick the pagination cursor.
     */
    private var messageList: List<ChatMessage>? = null
    private var lastItemIndex: Int = 0
    
    /**
     * The latest page received. While it is null, isNeedToLoadMore returns false, so no pagination
     * happens before the first page arrives.
     */
    private var chatMessagePaginationResponse: PaginationResponse<ChatMessage>? = null
    
    /**
     * Guards against a second pagination request while one is in flight.
     */
    private var isLoading: Boolean = false
    
    private lateinit var conversationData: ChatConversationData
    
    /**
     * When non-null, the next non-empty send edits this message instead of creating one, and
     * editMessagePosition is the adapter position captured when editing started.
     */
    private var editMessage: ChatMessage? = null
    private var editMessagePosition: Int = 0
    
    /**
     * True between onResume and onPause. onMessageSentSuccess uses it to pick registerChat or
     * unregisterChat when a conversation id first appears.
     */
    private var isFragmentVisible: Boolean = false
    
    /**
     * Epoch milliseconds of the last typing notification. Starting at 0 means the first text
     * change always passes the 3 000 ms check.
     */
    private var sentIsTypingTime: Long = 0
    
    /**
     * Created on each onStart, so activity and view must both exist by then.
     */
    private lateinit var adjustKeyboardUtil: AdjustKeyboardUtil
    
    /**
     * Turns on the options menu so onPrepareOptionsMenu runs. The host activity must be a
     * MenuActivity, or the cast throws.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        arguments?.let { arguments ->
            arguments.getParcelable<ChatConversationData>(CHAT_CONVERSATION_DATA)?.let { conversationData ->
                this.conversationData = conversationData
                this.menuController = activity as MenuActivity
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // Posted before the presenter exists. When the conversation has no id yet, the event
        // carries whatever conversationId currently holds.
        EventBus.getDefault().post(ChatOpenedEvent(conversationData.conversationId))
        
        presenter = ChatRoomPresenter(this, menuController)
        this.account = menuController.accountManager.restoreAccount()
        
        // Returning false leaves the touch unconsumed, so the views under the overlay still
        // receive it. The touch only serves as a cue to send seen receipts.
        overlay.setOnTouchListener { view, event ->
            onUserInteraction()
            false
        }
        
        placeholder.setColor(menuController.brandColor)
        initRecycler()
        initToolbar()
        initRefreshLayout()
        initBottomPicker()
        // The text watcher calls the presenter, so it is attached only after the presenter is
        // created above.
        messageEdit.requestFocus()
        messageEdit.addTextChangedListener(simpleTextWatcher)
        showKeyboard(messageEdit)
        
        // Skipped when the fragment has no context.
        context?.let {
            ChatService.tryConnect(it)
        }
        
        // With neither a conversation id nor an admin target, requestMessagesList shows the
        // placeholder and sends any initial message. The conversation is then created by the first
        // sent message.
        if (conversationData.hasConversationId) {
            requestMessagesList(null, false)
        } else if (conversationData.isPendingUserAdmin) {
            presenter.requestConversationWithAdmin()
        } else requestMessagesList(null, false)
    }
    
    /**
     * reverseLayout is true, so adapter position 0 sits at the bottom of the screen, and the
     * highest visible position is the item nearest the top.
     */
    private fun initRecycler() {
        linearLayoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, true)
        
        chatAdapter = ChatRoomAdapter(menuController, this)
        
        recycler.apply {
            setHasFixedSize(true)
            setEmptyView(placeholder)
            layoutManager = linearLayoutManager
            addOnScrollListener(RecyclerTopScrolledListener(linearLayoutManager, this@BaseChatRoomFragment))
            adapter = chatAdapter
            addItemDecoration(HorizontalSpaceItemDecoration(context))
        }
    }
    
    /**
     * A swipe calls onRefresh, which reloads the first page.
     */
    private fun initRefreshLayout() {
        val colorSchemeColorsArray = intArrayOf(menuController.brandColor)
        refreshLayout.setColorSchemeColors(*colorSchemeColorsArray)
        refreshLayout.setOnRefreshListener(this)
    }
    
    /**
     * The fragment is handed to the picker as its host and as its click listener. The picker's
     * state is saved in onSaveInstanceState and restored in onActivityCreated.
     */
    private fun initBottomPicker() {
        bottomPicker.apply {
            setFragment(this@BaseChatRoomFragment)
            setMenuController(menuController)
            setOnPickerItemsClickListener(this@BaseChatRoomFragment)
        }
    }
    
    internal abstract fun initToolbar()

    /**
     * Also stores the latest page's data into messageList and lastItemIndex for loadMoreItems. For
     * example, with a 20-message page, lastItemIndex is 19. The method then returns true only when
     * nothing is loading, the page is not marked last, and the last visible position is exactly
     * 19.
     */
    override fun isNeedToLoadMore(): Boolean {
        if (chatMessagePaginationResponse != null) {
            val lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition()
            
            messageList = chatMessagePaginationResponse?.data
            lastItemIndex = messageList!!.size - 1
            return !isLoading && !chatMessagePaginationResponse!!.isLast && lastVisibleItemPosition == lastItemIndex
        } else return false
    }

    override fun loadMoreItems() {
        isLoading = true
        
        // The id of the last message in the most recent page is the cursor for the next, older
        // page. This relies on isNeedToLoadMore having set messageList and lastItemIndex just
        // before. isLoading stays true until a page arrives or onRefresh clears it.
        requestMessagesList(messageList!![lastItemIndex].id, true)
    }
    
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        bottomPicker.saveState(outState)
    }
    
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        
        // Restores only on re-creation, when a saved bundle exists.
        savedInstanceState?.let {
            bottomPicker.restoreState(savedInstanceState)
        }
    }
    
    override fun getPresenter(): BasePresenter = presenter

    override fun isDrawerEnabled(): Boolean = false

    /**
     * Stops the adapter's playback before the views go away.
     */
    override fun onDestroyView() {
        chatAdapter.stopPlaying()
        super.onDestroyView()
    }

    /**
     * The presenter's chat registration is the inverse of visibility: unregistered while this
     * screen shows the conversation, registered again in onPause. Adjust-resize lets the keyboard
     * shrink the layout while the screen is shown; onPause switches back to hidden with
     * adjust-pan.
     */
    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        isFragmentVisible = true
        
        if (conversationData.hasConversationId) {
            presenter.unregisterChat(conversationData.conversationId)
        }
        setToolbarTitle(conversationData.title)
        activity?.setInputAdjustResize()
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        isFragmentVisible = false
        
        if (conversationData.hasConversationId) {
            presenter.registerChat(conversationData.conversationId)
        }
        // Clears any swipe spinner left running so it does not persist while the screen is paused.
        refreshLayout.apply {
            isRefreshing = false
            destroyDrawingCache()
            clearAnimation()
        }
        chatAdapter.stopPlaying()
        activity?.hideKeyboard()
        activity?.setInputHiddenAdjustPan()
    }

    /**
     * Every result is forwarded to the picker, and the picker is closed whatever the request code.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        bottomPicker.onActivityResult(this, requestCode, resultCode, data)
        bottomPicker.closePicker()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        bottomPicker.onRequestPermissionsResult(requestCode, grantResults)
    }
    
    /**
     * A null messageId asks for the newest page. isPagination is passed through so
     * onMessagesReceived knows whether to append. The spinner is dismissed when the request is
     * issued, not when it completes. Without a conversation id, nothing is fetched.
     */
    private fun requestMessagesList(messageId: Int?, isPagination: Boolean) {
        Timber.d("requestMessagesList")
        refreshLayout.isRefreshing = false
        
        if (conversationData.hasConversationId) {
            presenter.getConversationMessages(conversationData.conversationId, messageId, isPagination)
        } else {
            placeholder.showText()
            trySendInitialMessage()
        }
    }
    
    /**
     * A found conversation supplies the id, and its messages are then loaded. A null result is
     * treated as a new conversation: the placeholder is shown and any initial message is sent,
     * which goes through the initialWithAdmin branch of createMessageToSend.
     */
    override fun onConversationWithAdminReceived(conversation: ChatConversationModel?) {
        Timber.d("onConversationWithAdminReceived, conversations $conversation")
        hideLoading()
        if (conversation != null) {
            conversationData.conversationId = conversation.id
            requestMessagesList(null, false)
        } else {
            refreshLayout.isRefreshing = false
            placeholder.showText()
            trySendInitialMessage()
        }
    }
    
    /**
     * On failure only the loading indicator is hidden; no placeholder is shown and no initial
     * message is sent.
     */
    override fun onConversationWithAdminReceivedError(errorId: Int?, errorMsg: String?) {
        hideLoading()
    }

    /**
     * Clearing isLoading and storing the page re-enables pagination checks in isNeedToLoadMore.
     * When the page has messages, seen receipts are sent only after the adapter holds them.
     * Not-sent messages are then requested, and their result comes back through
     * addNotSentMessages.
     */
    override fun onMessagesReceived(paginationResponse: PaginationResponse<ChatMessage>, isPagination: Boolean) {
        Timber.d("onMessagesReceived")
        hideLoading()
        isLoading = false
        chatMessagePaginationResponse = paginationResponse
        
        val chatMessages = paginationResponse.data
        // An empty page shows the placeholder and skips seen receipts and the not-sent lookup.
        if (!chatMessages.isNullOrEmpty()) {
            val consolidatedMessageList = consolidateMessages(chatMessages)
            
            chatAdapter.updateDates(consolidatedMessageList)
            chatAdapter.addAll(consolidatedMessageList, isPagination)
            chatAdapter.filterMessageAttachments()
            
            scrollToFirstItem(isPagination)
            trySendInitialMessage()
            
            val listItems = chatAdapter.getListItems()
            presenter.sendSeenRequest(listItems, conversationData)
            presenter.tryGetNotSentMessages(conversationData.conversationId)
        } else {
            placeholder.showText()
            trySendInitialMessage()
        }
    }
    
    /**
     * Only a first page or a refresh jumps to position 0, the newest message at the bottom.
     * Appended older pages keep the user's scroll position.
     */
    private fun scrollToFirstItem(isPagination: Boolean) {
        if (!isPagination) recycler.smoothScrollToPosition(FIRST_ITEM_POSITION)
    }
    
    /**
     * initialMessage is nulled right after sending. Several paths call this method (page received,
     * empty page, no conversation, admin conversation not found), so the initial message goes out
     * at most once.
     */
    private fun trySendInitialMessage() {
        Timber.d("trySendInitialMessage")
        conversationData.initialMessage?.let {
            sendInitialMessage(it)
            conversationData.initialMessage = null
        }
    }
    
    /**
     * Clearing isLoading lets the next scroll retry the page that failed.
     */
    override fun onMessagesReceivedError(errorId: Int?, errorMsg: String?) {
        hideLoading()
        isLoading = false
    }
    
    
    /**
     * Branch order decides the target. For example, data holding both a conversation id and a
     * pending user id yields a conversation message, and the pending user is ignored. Only data
     * with none of the three cases throws.
     */
    private fun createMessageToSend(messageText: String?) =
        when {
            conversationData.hasConversationId -> conversationMessage(conversationData.conversationId, messageText)
            
            conversationData.hasPendingUserId -> initialWithClients(listOf(conversationData.pendingUserId), messageText)
            
            conversationData.isPendingUserAdmin -> initialWithAdmin(messageText)
            
            else -> throw IllegalStateException("Incorrect ChatConversationData!")
        }
    
    /**
     * The body and at most one attachment are taken from the initial message, then sent like any
     * typed message.
     */
    private fun sendInitialMessage(initialMessage: ChatInitialMessage) {
        Timber.d("sendInitialMessage $initialMessage")
        messageToSend = createMessageToSend(initialMessage.body)
        
        initialMessage.attachment?.let { attachment ->
            messageToSend.attachments = ArrayList<ServerAttachment>().apply {
                add(attachment)
            }
        }
        
        sendMessage(messageToSend)
    }
    
    /**
     * The body is written into the held ChatMessage object itself before it is sent to the
     * presenter.
     */
    private fun editMessage(messageText: String) {
        Timber.d("editMessage <$messageText>")
        editMessage?.body = messageText
        
        sendEditMessage(editMessage)
    }
    
    private fun sendEditMessage(chatMessage: ChatMessage?) {
        Timber.d("sendEditMessage")
        onMessageSending()
        
        presenter.requestEditMessage(chatMessage)
    }
    
    /**
     * Every send through here locks the input first. The lock is released by clearMessage in the
     * success and error callbacks.
     */
    private fun sendMessage(chatCreateMessage: ChatCreateMessage) {
        Timber.d("sendMessage")
        onMessageSending()
        
        presenter.requestSendMessage(chatCreateMessage)
    }
    
    private fun onMessageSending() {
        Timber.d("onMessageSending")
        
        enableMessageEdit(false)
        activity?.hideKeyboard()
        
        bottomPicker.setSendButtonEnable(false)
    }
    
    /**
     * The first message of a new conversation supplies its id. Registration then follows
     * isFragmentVisible, so it matches what onResume or onPause would have done. The message is
     * removed from not-sent storage when it was a retry, and added to the list unless already
     * present.
     */
    override fun onMessageSentSuccess(message: ChatMessage) {
        clearMessage()
        
        if (!conversationData.hasConversationId) {
            conversationData.conversationId = message.conversationId
            if (isFragmentVisible) {
                presenter.unregisterChat(conversationData.conversationId)
            } else presenter.registerChat(conversationData.conversationId)
        }
        presenter.removeNotSentMessageIfNeed(message)
        chatAdapter.addMessageIfNotExist(message, conversationData.conversationId)
    }
    
    /**
     * selectItem(-1) clears the selection. The edited message replaces the item at the position
     * captured when editing began.
     */
    override fun onMessageEditSuccess(message: ChatMessage) {
        clearMessage()
        
        presenter.removeNotSentMessageIfNeed(message)
        chatAdapter.selectItem(-1)
        chatAdapter.editMessage(message, editMessagePosition)
    }
    
    /**
     * Builds a single ServerAttachment from the upload result, replacing any attachments already
     * on messageToSend. If uploadedFile is null, only the type is set. The uploading marker is
     * removed by messageToSend.randomId, so messageToSend must still be the message built in
     * onUriReceived when the upload finishes.
     */
    private fun attachUploadedFilesToModel(attachmentModel: AttachmentModel) {
        val attachments = ArrayList<ServerAttachment>()
        val uploadedFileModel = attachmentModel.uploadedFile
        ServerAttachment().apply {
            uploadedFileModel?.let { uploadedFileModel ->
                fileName = uploadedFileModel.fileName
                thumbnail = uploadedFileModel.thumbnail
                displayName = uploadedFileModel.displayName
            }
            type = attachmentModel.type
        }.let { serverAttachment ->
            attachments.add(serverAttachment)
        }
        
        messageToSend.attachments = attachments
        chatAdapter.removeUploadingMessageId(messageToSend.randomId)
        sendMessage(messageToSend)
    }

    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
        adjustKeyboardUtil = AdjustKeyboardUtil(activity!!, view!!)
        adjustKeyboardUtil.enable()
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
        adjustKeyboardUtil.disable()
    }
    
    /**
     * Unlocks the input, empties the text field and leaves edit mode. It runs after every send
     * outcome, so the typed text is not kept after a failure.
     */
    private fun clearMessage() {
        Timber.d("clearMessage")
        
        enableMessageEdit(true)
        bottomPicker.setSendButtonEnable(true)
        messageEdit.text.clear()
        messageEdit.requestFocus()
        
        editMessage = null
    }
    
    /**
     * The failed message is rebuilt as a retry item from messageToSend under the current account.
     * A message with a location becomes LOCATION, and any other becomes SIMPLE.
     */
    override fun onMessageSentError() {
        Timber.d("onMessageSentError")
        
        clearMessage()
        
        val type = if (messageToSend.location == null) MessageType.SIMPLE else MessageType.LOCATION
        val messageForSave = messageToSend.createMessageToRetry(account!!.id, type)
        chatAdapter.addMessageIfNotExist(messageForSave, conversationData.conversationId)
    }
    
    
    /**
     * A seen request goes out only when the list has more than one message and the message
     * getLastMessage picks is not already SEEN, so repeated touches do not resend receipts.
     */
    private fun onUserInteraction() {
        val listItems = chatAdapter.getListItems()
        if (isExistMoreThenOneMessage(listItems)) {
            getLastMessage(listItems)?.let {
                if (it.status != MessageStatus.SEEN) {
                    presenter.sendSeenRequest(listItems, conversationData)
                }
            }
        }
    }

    /**
     * Events for other conversations are ignored. The hide is handed to IS_TYPING_EXECUTOR, built
     * with SHOW_IS_TYPING_DURATION (4 000), which lives in the companion object and is shared by
     * every instance.
     */
    private fun showIsTyping(isTyping: ChatIsTypingModel) {
        Timber.d("showIsTyping $isTyping")
        if (isTyping.conversationId == conversationData.conversationId) {
            isTypingView.visible()
            IS_TYPING_EXECUTOR.runPending { isTypingView.gone() }
        }
    }
    
    /**
     * The upload result is stored on the model, then the message with its attachment is sent. Edit
     * mode is left.
     */
    override fun onUploadSuccess(uploadedFile: UploadedFileModel, attachmentModel: AttachmentModel) {
        Timber.d("onUploadSuccess $uploadedFile")
        attachmentModel.uploadedFile = uploadedFile
        
        attachUploadedFilesToModel(attachmentModel)
        
        editMessage = null
    }
    
    /**
     * The error is shown and the send button re-enabled; no message is sent.
     */
    override fun onUploadError(errorId: Int?, errorMsg: String?) {
        Timber.d("onUploadError $errorMsg")
        showErrorToast(context!!, errorId, errorMsg)
        
        bottomPicker.setSendButtonEnable(true)
        editMessage = null
    }

    /**
     * The list is reversed in place, so the caller's list changes too.
     */
    override fun addNotSentMessages(chatMessages: MutableList<ChatMessage>) {
        Collections.reverse(chatMessages)
        chatAdapter.addNotSentMessages(chatMessages)
    }
    
    /**
     * Turning off clickability and focus blocks typing while a send is in progress; the color
     * signals the state.
     */
    private fun enableMessageEdit(isEnable: Boolean) {
        val color = if (isEnable) resources.getColor(android.R.color.black) else resources.getColor(R.color.edit_text_color_disabled)
        messageEdit.setTextColor(color)
        messageEdit.isClickable = isEnable
        messageEdit.isFocusable = isEnable
        messageEdit.isFocusableInTouchMode = isEnable
    }
    
    /**
     * Opens an external map application at the event's coordinates with zoom level 17.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOpenMapEvent(openMapEvent: OpenMapEvent) {
        openMapEvent.coordinates.run {
            openMapApplication(this@BaseChatRoomFragment, DEFAULT_ZOOM_LEVEL, latitude, longitude)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDrawerOpenedReceived(e: DrawerOpenedEvent) {
        chatAdapter.stopPlaying()
    }
    
    /**
     * Every received message is passed along with the current conversation id; the event's
     * conversation is not checked here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChatMessageReceived(chatMessageReceivedEvent: ChatMessageReceivedEvent) {
        val chatMessage = chatMessageReceivedEvent.chatMessage
        chatAdapter.addMessageIfNotExist(chatMessage, conversationData.conversationId)
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChatIsTypingReceived(isTypingEvent: ChatIsTypingEvent) {
        showIsTyping(isTypingEvent.isTypingModel)
    }

    /**
     * As with received messages, the current conversation id goes to the adapter with each seen
     * event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChatMessageSeenReceived(e: ChatMessageSeenEvent) {
        chatAdapter.markSeenMessages(e.seenModel, conversationData.conversationId)
    }
    
    /**
     * The retry message is only handed to the presenter to save; nothing is sent from here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChatRetryMessegeReceived(e: ChatRetryMessageEvent) {
        presenter.saveRetryMessage(e.retryMessage)
    }
    
    /**
     * The failed item is rebuilt into a create message and becomes messageToSend, so a second
     * failure produces a new retry item from it.
     */
    override fun onRetryClicked(message: ChatMessage) {
        Timber.d("onRetryClicked $message")
        messageToSend = fromChatMessage(message)
        sendMessage(messageToSend)
    }
    
    /**
     * The outcome returns through onDeleteMessageSuccess or onDeleteMessageFail; on success, the
     * same adapter position is removed.
     */
    override fun removeMessage(message: ChatMessage, adapterPosition: Int) {
        presenter.removeMessage(message, adapterPosition)
    }
    
    /**
     * Enters edit mode by filling the field with the message body. The next non-empty send goes
     * through editMessage(String).
     */
    override fun editMessage(message: ChatMessage, adapterPosition: Int) {
        this.editMessage = message
        this.editMessagePosition = adapterPosition

        messageEdit.setText(message.body)
    }
    
    override fun selectMessage(adapterPosition: Int) {
        chatAdapter.selectItem(adapterPosition)
    }
    
    override fun onDeleteMessageFail(errorId: Int?, errorMsg: String?) {
        showErrorToast(context!!, errorId, errorMsg)
    }

    override fun onDeleteMessageSuccess(adapterPosition: Int) {
        chatAdapter.removeMessage(adapterPosition)
    }

    /**
     * Clears isLoading even if a page request is still running, then reloads the newest page as a
     * non-pagination load.
     */
    override fun onRefresh() {
        Timber.d("onRefresh")
        isLoading = false
        requestMessagesList(null, false)
    }
    
    /**
     * Hides the typing indicator and sends seen receipts for the current list.
     */
    override fun updateIsTyping() {
        isTypingView.visibility = View.GONE
        
        val listItems = chatAdapter.getListItems()
        presenter.sendSeenRequest(listItems, conversationData)
    }
    
    /**
     * Hides the host activity's menu group while the chat is shown.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        menu.apply {
            setGroupVisible(R.id.group_menu_activity, false)
        }
    }
    
    override fun onAddAttachmentsClicked(isPickerOpened: Boolean) {
        if (isPickerOpened) {
            bottomPicker.closePicker()
        } else bottomPicker.openPicker()
    }
    
    /**
     * Only an empty string is rejected; whitespace-only text is sent. While editMessage is set,
     * the text edits that message instead of creating one.
     */
    override fun onSendMessageClicked(message: String) {
        Timber.d("sendMessageClicked")
        if (message.isEmpty()) {
            showToast(context!!, R.string.PLEASE_TYPE_A_MESSAGE, ToastType.INFO)
        } else if (editMessage != null) editMessage(message)
        else {
            messageToSend = createMessageToSend(message)
            sendMessage(messageToSend)
        }
    }

    /**
     * For example, with sentIsTypingTime at 8 000, a change at 10 000 gives 2 000, which is not
     * over 3 000, so it is skipped; a change at 11 001 sends. Without a conversation id, nothing
     * is sent and the timestamp stays put.
     */
    private val simpleTextWatcher = object : SimpleTextWatcher() {
        override fun afterTextChanged(editable: Editable) {
            super.afterTextChanged(editable)
            
            // Notify the other side about typing at most once per interval
            if (System.currentTimeMillis() - sentIsTypingTime > TYPING_LETTER_TIME_INTERVAL) {
                if (conversationData.hasConversationId) {
                    presenter.sendIsTyping(conversationData.conversationId)
                    sentIsTypingTime = System.currentTimeMillis()
                }
            }
        }
    }
    
    /**
     * The preview message is used only to register its randomId as uploading; it is not added to
     * the adapter here. The upload finishes in onUploadSuccess or onUploadError.
     */
    override fun onUriReceived(resourceUri: Uri, attachmentType: ServerAttachmentType) {
        Timber.d("onUriReceived")
        
        val attachmentModel = AttachmentModel(resourceUri, attachmentType)
        messageToSend = createMessageToSend("")
        val messageForPreview = getMessageForPreview(messageToSend, attachmentModel, MessageType.SIMPLE, null, account!!.id)
        
        chatAdapter.addUploadingMessageId(messageForPreview.randomId)
        
        presenter.upload(attachmentModel)
    }
    
    /**
     * Unlike text sends, this path adds the preview at once and calls the presenter directly
     * without onMessageSending, so the input stays enabled.
     */
    override fun onLocationReceived(receivedLocation: Location) {
        Timber.d("onLocationReceived")
        
        messageToSend = createMessageToSend("").apply {
            location = receivedLocation
            attachments = ArrayList()
        }
        
        val messageForPreview = getMessageForPreview(messageToSend, null, MessageType.LOCATION, receivedLocation, account!!.id)
        
        chatAdapter.add(messageForPreview)
        presenter.requestSendMessage(messageToSend)
    }

    internal abstract fun setToolbarTitle(title: String)
    
    companion object {
        
        val TAG = BaseChatRoomFragment::class.java.simpleName
        
        // With the reversed layout, position 0 is the bottom of the list.
        private const val FIRST_ITEM_POSITION = 0
        
        private const val DEFAULT_ZOOM_LEVEL = 17f
        
        const val CHAT_CONVERSATION_DATA = "CHAT_CONVERSATION_DATA"
        
        // Milliseconds, compared against System.currentTimeMillis differences.
        private const val TYPING_LETTER_TIME_INTERVAL = 3_000
        private const val SHOW_IS_TYPING_DURATION = 4_000
        private val IS_TYPING_EXECUTOR = PendingUIExecutor(SHOW_IS_TYPING_DURATION)
        
        // Builds the arguments that onCreate reads back under CHAT_CONVERSATION_DATA; subclasses
        // use it when creating instances.
        @JvmStatic
        protected fun getChatConversationArgBundle(conversationData: ChatConversationData): Bundle {
            val bundle = Bundle()
            bundle.putParcelable(CHAT_CONVERSATION_DATA, conversationData)
            return bundle
        }
    }
}
