package com.ralvevex.app13550.recycler.adapter.chat

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.model.chat.ChatSeenModel
import com.ralvevex.app13550.model.chat.DateItem
import com.ralvevex.app13550.model.chat.ListItem
import com.ralvevex.app13550.model.chat.MemberType
import com.ralvevex.app13550.model.chat.MessageStatus
import com.ralvevex.app13550.model.chat.MessageType
import com.ralvevex.app13550.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13550.model.chat.chatmessage.firstAttachment
import com.ralvevex.app13550.model.eventbus.chat.ChatRetryMessageEvent
import com.ralvevex.app13550.model.file.ServerAttachmentType
import com.ralvevex.app13550.recycler.holder.chat.message.DateViewHolder
import com.ralvevex.app13550.recycler.holder.chat.message.SomebodyMessageViewHolder
import com.ralvevex.app13550.recycler.holder.chat.message.myfile.BaseMySingleFileMessageViewHolder
import com.ralvevex.app13550.recycler.holder.chat.message.mylocation.BaseMyLocationMessageViewHolder
import com.ralvevex.app13550.recycler.holder.chat.message.mymessage.BaseMyMessageViewHolder
import com.ralvevex.app13550.recycler.holder.chat.message.mysingleaudio.BaseMySingleAudioMessageViewHolder
import com.ralvevex.app13550.recycler.holder.chat.message.mysingleimage.BaseMySingleImageMessageViewHolder
import com.ralvevex.app13550.recycler.holder.chat.message.mysinglevideo.BaseMySingleVideoMessageViewHolder
import com.ralvevex.app13550.recycler.holder.chat.message.somebodyfile.BaseSomebodySingleFileMessageViewHolder
import com.ralvevex.app13550.recycler.holder.chat.message.somebodylocation.BaseSomebodyLocationMessageViewHolder
import com.ralvevex.app13550.recycler.holder.chat.message.somebodysingleaudio.BaseSomebodySingleAudioMessageViewHolder
import com.ralvevex.app13550.recycler.holder.chat.message.somebodysingleimage.BaseSomebodySingleImageMessageViewHolder
import com.ralvevex.app13550.recycler.holder.chat.message.somebodysinglevideo.BaseSomebodySingleVideoMessageViewHolder
import com.ralvevex.app13550.util.addNewDateMessageGroup
import com.ralvevex.app13550.util.extension.android.inflate
import com.ralvevex.app13550.util.getLastMessage
import com.ralvevex.app13550.util.getMessageBackgroundType
import com.ralvevex.app13550.util.isMessageFromNewDate
import com.ralvevex.app13550.view.audioplayer.AudioView

import org.greenrobot.eventbus.EventBus
import timber.log.Timber

/**
 * The messages of a chat room, for a RecyclerView with a reversed LinearLayoutManager: position 0
 * is the newest message (at the bottom of the screen) and higher positions go back in time. Each
 * day's messages are followed by that day's DateItem, so the date shows above them on screen (the
 * order util.consolidateMessages builds). New messages are put at position 0, after a new DateItem
 * when their day differs from the newest message's.
 *
 * The current user's messages and other members' messages use different holders, chosen by
 * content: a location, or the type of the first attachment (image, video, audio, file), else text.
 * The holders come from the main template.
 */
class ChatRoomAdapter(
        private val menuController: MenuController,
        private val messagesActionCallback: MessagesActionCallback
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), AudioView.OnPlayPauseClickListener {

    /**
     * Actions on message rows, handled by the chat screen.
     */
    interface MessagesActionCallback {
        fun onRetryClicked(message: ChatMessage)

        fun removeMessage(message: ChatMessage, adapterPosition: Int)

        fun editMessage(message: ChatMessage, adapterPosition: Int)

        /**
         * -1 clears the selection.
         */
        fun selectMessage(adapterPosition: Int)

        /**
         * A message from another member has arrived: the typing indicator can go and the message
         * can be marked as seen.
         */
        fun updateIsTyping()
    }

    private val listItems: MutableList<ListItem> = ArrayList()
    /**
     * randomIds of the messages whose attachment is still uploading.
     */
    private val uploadingMessageIds = HashSet<String>()
    private var selectedPosition = NO_SELECTION
    private var playingAudioView: AudioView? = null

    fun getListItems(): List<ListItem> = listItems

    /**
     * Called with a page of consolidated items before it is added. When the page starts with the
     * same day the list currently ends with, the list's trailing DateItem is dropped: the page
     * brings its own one for that day after the older messages, so the day keeps a single header.
     */
    fun updateDates(newItems: MutableList<ListItem>) {
        val lastItem = listItems.lastOrNull() as? DateItem ?: return
        val firstNewDate = newItems.firstOrNull { it is DateItem } as? DateItem ?: return
        if (lastItem.date == firstNewDate.date) {
            val index = listItems.size - 1
            listItems.removeAt(index)
            notifyItemRemoved(index)
        }
    }

    /**
     * A page of older messages is appended at the end (the top of the screen); a first page or a
     * refresh replaces the list.
     */
    fun addAll(items: MutableList<ListItem>, isPagination: Boolean) {
        if (isPagination) {
            val start = listItems.size
            listItems.addAll(items)
            notifyItemRangeInserted(start, items.size)
            // The row before the page may now continue a group, so its background is redone.
            if (start > 0) notifyItemChanged(start - 1)
        } else {
            listItems.clear()
            listItems.addAll(items)
            selectedPosition = NO_SELECTION
            notifyDataSetChanged()
        }
    }

    /**
     * Drops messages that no holder can show: no text, no location and no attachment of a type the
     * chat shows (with a file name, or a local file while it uploads). A day left without messages
     * loses its DateItem too.
     */
    fun filterMessageAttachments() {
        val before = listItems.size
        listItems.removeAll { it is ChatMessage && !isDisplayable(it) }
        removeEmptyDays()
        if (listItems.size != before) {
            Timber.d("filterMessageAttachments removed %d items", before - listItems.size)
            notifyDataSetChanged()
        }
    }

    /**
     * Adds a message at the bottom of the chat, with a DateItem first when it starts a new day.
     */
    fun add(message: ChatMessage) {
        val lastMessage = getLastMessage(listItems)
        val insertedCount = if (lastMessage == null || isMessageFromNewDate(message, lastMessage)) {
            addNewDateMessageGroup(message, listItems)
            2
        } else {
            listItems.add(0, message)
            1
        }
        notifyItemRangeInserted(0, insertedCount)
        shiftSelection(insertedCount)
        // The previous newest message may now be part of a group with the new one.
        if (listItems.size > insertedCount) notifyItemChanged(insertedCount)
    }

    /**
     * Messages of other conversations are ignored. A message already in the list (same server id,
     * or same randomId for a local copy being replaced by the server's) is updated in place;
     * otherwise it is added at the bottom. A message that failed to send (NOT_SENT) is handed on
     * with ChatRetryMessageEvent to be kept for a retry, unless the list already shows it as kept.
     */
    fun addMessageIfNotExist(message: ChatMessage, conversationId: String?) {
        if (message.conversationId != conversationId) return
        val index = indexOfMessage(message)
        val listed = listItems.getOrNull(index) as? ChatMessage
        if (message.status == MessageStatus.NOT_SENT && (listed == null || listed.status != MessageStatus.NOT_SENT || listed.isPreview)) {
            EventBus.getDefault().post(ChatRetryMessageEvent(message))
        }
        if (index != -1) {
            listItems[index] = message
            notifyItemChanged(index)
        } else {
            add(message)
            if (!isMine(message)) {
                messagesActionCallback.updateIsTyping()
            }
        }
    }

    /**
     * Messages kept on the device after a failed send, oldest first; the ones already listed are
     * skipped.
     */
    fun addNotSentMessages(messages: MutableList<ChatMessage>) {
        messages.filter { indexOfMessage(it) == -1 }.forEach { add(it) }
    }

    fun addUploadingMessageId(randomId: String) {
        if (uploadingMessageIds.add(randomId)) notifyMessageChanged(randomId)
    }

    fun removeUploadingMessageId(randomId: String) {
        if (uploadingMessageIds.remove(randomId)) notifyMessageChanged(randomId)
    }

    /**
     * Puts the edited message in place of the one at position; when the list changed since the
     * edit started, the message is looked up by id instead.
     */
    fun editMessage(message: ChatMessage, position: Int) {
        val index = if ((listItems.getOrNull(position) as? ChatMessage)?.id == message.id) position else indexOfMessage(message)
        if (index == -1) return
        listItems[index] = message
        notifyItemChanged(index)
    }

    /**
     * The other side has seen the conversation up to seenModel.lastMessageId: the current user's
     * sent messages up to that id are shown as seen.
     */
    fun markSeenMessages(seenModel: ChatSeenModel, conversationId: String?) {
        if (seenModel.conversationId != conversationId) return
        listItems.forEachIndexed { index, item ->
            if (item is ChatMessage && isMine(item) && item.status == MessageStatus.SENT
                    && item.id != 0 && item.id <= seenModel.lastMessageId) {
                item.status = MessageStatus.SEEN
                notifyItemChanged(index)
            }
        }
    }

    /**
     * Removes the message at position, and its day's DateItem when it was the day's last message.
     */
    fun removeMessage(position: Int) {
        if (position !in listItems.indices || listItems[position] !is ChatMessage) return
        listItems.removeAt(position)
        if (selectedPosition == position) selectedPosition = NO_SELECTION
        else if (selectedPosition > position) selectedPosition--
        val dayEmptied = listItems.getOrNull(position) is DateItem &&
                (position == 0 || listItems.getOrNull(position - 1) is DateItem)
        if (dayEmptied) {
            listItems.removeAt(position)
            if (selectedPosition > position) selectedPosition--
            notifyItemRangeRemoved(position, 2)
        } else {
            notifyItemRemoved(position)
        }
        // The neighbours' group backgrounds may change.
        if (position > 0) notifyItemChanged(position - 1)
        if (position < listItems.size) notifyItemChanged(position)
    }

    /**
     * Marks one message as selected (its actions are shown); -1 clears the selection.
     */
    fun selectItem(position: Int) {
        val previous = selectedPosition
        selectedPosition = position
        if (previous != NO_SELECTION && previous < listItems.size) notifyItemChanged(previous)
        if (position != NO_SELECTION && position < listItems.size) notifyItemChanged(position)
    }

    fun stopPlaying() {
        playingAudioView?.stop()
        playingAudioView = null
    }

    /**
     * Only one voice message plays at a time: starting one stops the previous.
     */
    override fun onPlayPauseClicked(audioView: AudioView) {
        val previous = playingAudioView
        playingAudioView = audioView
        if (previous != null && previous !== audioView) {
            previous.stop()
        }
    }

    override fun getItemCount(): Int = listItems.size

    override fun getItemViewType(position: Int): Int {
        val item = listItems[position]
        if (item !is ChatMessage) return DATE
        val mine = isMine(item)
        return when (contentType(item)) {
            LOCATION -> if (mine) MY_LOCATION else SOMEBODY_LOCATION
            IMAGE -> if (mine) MY_IMAGE else SOMEBODY_IMAGE
            VIDEO -> if (mine) MY_VIDEO else SOMEBODY_VIDEO
            AUDIO -> if (mine) MY_AUDIO else SOMEBODY_AUDIO
            FILE -> if (mine) MY_FILE else SOMEBODY_FILE
            else -> if (mine) MY_MESSAGE else SOMEBODY_MESSAGE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val template = menuController.mainTemplate
        return when (viewType) {
            DATE -> DateViewHolder(parent.inflate(template.getChatRoomDateLayoutId()))
            MY_MESSAGE -> template.getChatRoomMyMessageViewHolder(menuController, parent, messagesActionCallback)
            SOMEBODY_MESSAGE -> SomebodyMessageViewHolder(parent.inflate(template.getChatRoomSomebodyMessageLayoutId()), menuController)
            MY_IMAGE -> template.getChatRoomMySingleImageViewHolder(menuController, parent, messagesActionCallback)
            SOMEBODY_IMAGE -> template.getChatRoomSomebodySingleImageViewHolder(menuController, parent)
            MY_VIDEO -> template.getChatRoomMyVideoViewHolder(menuController, parent, messagesActionCallback)
            SOMEBODY_VIDEO -> template.getChatRoomSomebodyVideoViewHolder(menuController, parent)
            MY_AUDIO -> template.getChatRoomMySingleAudioViewHolder(menuController, parent, messagesActionCallback)
            SOMEBODY_AUDIO -> template.getChatRoomSomebodySingleAudioViewHolder(menuController, parent)
            MY_FILE -> template.getChatRoomMySingleFileViewHolder(menuController, parent, messagesActionCallback)
            SOMEBODY_FILE -> template.getChatRoomSomebodySingleFileViewHolder(menuController, parent)
            MY_LOCATION -> template.getChatRoomMyLocationViewHolder(menuController, parent, messagesActionCallback)
            SOMEBODY_LOCATION -> template.getChatRoomSomebodyLocationViewHolder(menuController, parent)
            else -> throw IllegalArgumentException("Unknown chat view type $viewType")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = listItems[position]
        if (holder is DateViewHolder) {
            holder.bind(item as DateItem)
            return
        }
        val message = item as ChatMessage
        val backgroundType = getMessageBackgroundType(listItems, position)
        val isUploading = uploadingMessageIds.contains(message.randomId)
        when (holder) {
            is BaseMyMessageViewHolder -> holder.bind(message, backgroundType, position == selectedPosition)
            is SomebodyMessageViewHolder -> holder.bind(message, backgroundType)
            is BaseMySingleImageMessageViewHolder -> holder.bind(message, backgroundType, isUploading)
            is BaseSomebodySingleImageMessageViewHolder -> holder.bind(message, backgroundType)
            is BaseMySingleVideoMessageViewHolder -> holder.bind(message, backgroundType, isUploading)
            is BaseSomebodySingleVideoMessageViewHolder -> holder.bind(message, backgroundType)
            is BaseMySingleAudioMessageViewHolder -> holder.bind(message, backgroundType, isUploading, this)
            is BaseSomebodySingleAudioMessageViewHolder -> holder.bind(message, backgroundType, this)
            is BaseMySingleFileMessageViewHolder -> holder.bind(message, backgroundType, isUploading)
            is BaseSomebodySingleFileMessageViewHolder -> holder.bind(message, backgroundType)
            is BaseMyLocationMessageViewHolder -> holder.bind(message, backgroundType)
            is BaseSomebodyLocationMessageViewHolder -> holder.bind(message, backgroundType)
        }
    }

    /**
     * A message is the current user's when the server says so, or when its owner is the logged-in
     * client (local copies).
     */
    private fun isMine(message: ChatMessage): Boolean =
            message.isOwn || (message.owner.memberType == MemberType.CLIENT && message.owner.id == menuController.loggedUserId)

    private fun contentType(message: ChatMessage): Int {
        if (message.messageType == MessageType.LOCATION || message.location != null) return LOCATION
        val attachmentType = message.firstAttachment?.type ?: message.attachmentModel?.type
        return when (attachmentType) {
            ServerAttachmentType.IMAGE -> IMAGE
            ServerAttachmentType.VIDEO -> VIDEO
            ServerAttachmentType.AUDIO -> AUDIO
            ServerAttachmentType.FILE -> FILE
            else -> TEXT
        }
    }

    private fun isDisplayable(message: ChatMessage): Boolean = when (contentType(message)) {
        LOCATION -> message.location != null
        TEXT -> !message.body.isNullOrEmpty()
        else -> message.attachmentModel != null || !message.firstAttachment?.fileName.isNullOrEmpty()
    }

    /**
     * A DateItem follows its day's messages, so one that comes first or right after another
     * DateItem has no messages left.
     */
    private fun removeEmptyDays() {
        var index = 0
        while (index < listItems.size) {
            if (listItems[index] is DateItem && (index == 0 || listItems[index - 1] is DateItem)) {
                listItems.removeAt(index)
            } else {
                index++
            }
        }
    }

    private fun indexOfMessage(message: ChatMessage): Int = listItems.indexOfFirst {
        it is ChatMessage && ((message.id != 0 && it.id == message.id) ||
                (message.randomId.isNotEmpty() && it.randomId == message.randomId))
    }

    private fun notifyMessageChanged(randomId: String) {
        val index = listItems.indexOfFirst { it is ChatMessage && it.randomId == randomId }
        if (index != -1) notifyItemChanged(index)
    }

    /**
     * Items inserted at the bottom move the selected message up by count positions.
     */
    private fun shiftSelection(count: Int) {
        if (selectedPosition != NO_SELECTION) selectedPosition += count
    }

    companion object {
        private const val NO_SELECTION = -1

        private const val DATE = 0
        private const val MY_MESSAGE = 1
        private const val SOMEBODY_MESSAGE = 2
        private const val MY_IMAGE = 3
        private const val SOMEBODY_IMAGE = 4
        private const val MY_VIDEO = 5
        private const val SOMEBODY_VIDEO = 6
        private const val MY_AUDIO = 7
        private const val SOMEBODY_AUDIO = 8
        private const val MY_FILE = 9
        private const val SOMEBODY_FILE = 10
        private const val MY_LOCATION = 11
        private const val SOMEBODY_LOCATION = 12

        private const val TEXT = 0
        private const val LOCATION = 1
        private const val IMAGE = 2
        private const val VIDEO = 3
        private const val AUDIO = 4
        private const val FILE = 5
    }
}
