/*
 * Helpers for a chat room list held newest first, in which each day's messages are followed by
 * that day's DateItem. consolidateMessages builds this list from raw messages, and
 * addNewDateMessageGroup prepends to it in the same shape. getMessageBackgroundType reads
 * neighbouring items to choose a bubble shape, which setupMessageBackground and
 * setupImageMsgBackground then apply using drawables and a corner radius from the menu
 * controller's mainTemplate. Item type 1 marks a ChatMessage, and any other type is treated as a
 * non-message separator.
 */
package com.ralvevex.app13550.util

import android.view.View
import androidx.cardview.widget.CardView
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.fragment.chat.room.BackgroundType
import com.ralvevex.app13550.model.Location
import com.ralvevex.app13550.model.chat.DateItem
import com.ralvevex.app13550.model.chat.ListItem
import com.ralvevex.app13550.model.chat.MemberType
import com.ralvevex.app13550.model.chat.MessageStatus
import com.ralvevex.app13550.model.chat.MessageType
import com.ralvevex.app13550.model.chat.chatcreatemessage.ChatCreateMessage
import com.ralvevex.app13550.model.chat.chatmember.ChatMember
import com.ralvevex.app13550.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13550.model.file.attachmentmodel.AttachmentModel
import com.ralvevex.app13550.util.extension.isEmptyOrNullCollection
import com.joooonho.SelectableRoundedImageView
import java.util.Date
import java.util.TreeMap

/**
 * A single message plus its date header already makes two items, so more than two items is
 * required to report more than one message.
 */
private const val MIN_SIZE_OF_ITEMS_LIST = 2

/**
 * Groups messages by their getDate key, then walks the sorted date keys from last to first. This
 * places the latest day first and appends each DateItem after its own messages. Within a day,
 * messages keep their input order.
 */
fun consolidateMessages(messages: List<ChatMessage>): MutableList<ListItem> {
    val chatItems = ArrayList<ListItem>()
    val groupedMessages = groupDataIntoHashMap(messages)
    val keys = ArrayList(groupedMessages.keys)
    val count = keys.count()
    // The keys are ascending from the TreeMap, so counting down visits the newest date first.
    for (i in count - 1 downTo 0) { // date keys
        val date = keys[i]
        val dateItem = DateItem()
        dateItem.date = date
        val itemList = groupedMessages[date]!!
        chatItems.addAll(itemList)
        chatItems.add(dateItem)
    }
    return chatItems
}

/**
 * If new message is for new date then return true otherwise if old date return false.
 */
fun isMessageFromNewDate(newChatMessage: ChatMessage, lastMessage: ChatMessage?): Boolean {
    // Compares the getDate keys of both messages and returns true when they differ. Inequality is
    // symmetric, so the result does not depend on which variable holds which date.
    val lastMessageDate = getDate(newChatMessage.createdOn)
    val newMessageDate = getDate(lastMessage!!.createdOn)
    return lastMessageDate != newMessageDate
}

// Item type 1 marks a chat message
fun getLastMessage(listItems: List<ListItem>) = listItems.filter { it.type == 1 }.firstOrNull() as ChatMessage?

fun isExistMoreThenOneMessage(listItems: List<ListItem>): Boolean = !isEmptyOrNullCollection(listItems) && listItems.size > MIN_SIZE_OF_ITEMS_LIST

/**
 * Builds a local placeholder message to show before the server confirms it. It is marked as a
 * preview with NOT_SENT status, is owned by userId as a CLIENT, and is stamped with the current
 * time. It copies the conversationId, which must be non-null, along with randomId, body and
 * members from the create request.
 */
fun getMessageForPreview(chatCreateMessage: ChatCreateMessage, attachmentModel: AttachmentModel?,
                         messageType: MessageType, location: Location?, userId: Int): ChatMessage {

    return ChatMessage(
            createdOn = System.currentTimeMillis(),
            isPreview = true,
            status = MessageStatus.NOT_SENT,
            owner = ChatMember(userId, MemberType.CLIENT),
            messageType = messageType,
            conversationId = chatCreateMessage.conversationId!!,
            randomId = chatCreateMessage.randomId,
            body = chatCreateMessage.body,
            location = location,
            members = chatCreateMessage.members,
            attachments = attachmentModel)
}

/**
 * Flattens the corners that face a neighbouring bubble of the same sender. For the user's own
 * messages, TOP zeroes the second corner argument, BOTTOM the fourth, and MIDDLE both. For other
 * senders' messages, the first and third arguments play those roles instead, so the flattened side
 * is mirrored.
 */
fun setupImageMsgBackground(menuController: MenuController,
                            imageView: SelectableRoundedImageView,
                            messageBackgroundType: BackgroundType,
                            isMineMsg: Boolean) {
    with(menuController) {
        val radius = mainTemplate.getChatRoomImgCornerRadiusDp(activity)
        when (messageBackgroundType) {
            BackgroundType.SINGLE -> imageView.setCornerRadiiDP(radius, radius, radius, radius)
            BackgroundType.TOP ->       if (isMineMsg) imageView.setCornerRadiiDP(radius, 0F, radius, radius)
                                        else imageView.setCornerRadiiDP(0F, radius, radius, radius)
            BackgroundType.BOTTOM ->    if (isMineMsg) imageView.setCornerRadiiDP(radius, radius, radius, 0F)
                                        else imageView.setCornerRadiiDP(radius, radius, 0F, radius)
            BackgroundType.MIDDLE ->    if (isMineMsg) imageView.setCornerRadiiDP(radius, 0F, radius, 0F)
                                        else imageView.setCornerRadiiDP(0F, radius, 0F, radius)
        }
    }
}

/**
 * Passes a null logo, so only the background drawable changes.
 */
fun setupMessageBackground(menuController: MenuController,
                           backgroundType: BackgroundType,
                           messageView: View,
                           isMineMsg: Boolean) {
    setupMessageBackground(menuController, backgroundType, messageView, null, isMineMsg)
}

/**
 * Chooses the mine or other drawable for the given position in a run of messages. SINGLE and TOP
 * always show the logo. MIDDLE and BOTTOM leave visibility to setUserPhotoVisibility. A null
 * userLogo skips every visibility change.
 */
fun setupMessageBackground(menuController: MenuController,
                           backgroundType: BackgroundType,
                           messageView: View,
                           userLogo: CardView?,
                           isMineMsg: Boolean) {
    with(menuController.mainTemplate) {
        when (backgroundType) {
            BackgroundType.SINGLE -> {
                messageView.setBackgroundResource(if (isMineMsg) getChatRoomMineSingleBgDrawable() else getChatRoomOtherSingleBgDrawable())
                userLogo?.visibility = View.VISIBLE
            }
            BackgroundType.TOP -> {
                messageView.setBackgroundResource(if (isMineMsg) getChatRoomMineTopBgDrawable() else getChatRoomOtherTopBgDrawable())
                userLogo?.visibility = View.VISIBLE
            }
            BackgroundType.MIDDLE -> {
                messageView.setBackgroundResource(if (isMineMsg) getChatRoomMineMiddleBgDrawable() else getChatRoomOtherMiddleBgDrawable())
                setUserPhotoVisibility(isMineMsg, userLogo)
            }
            BackgroundType.BOTTOM -> {
                messageView.setBackgroundResource(if (isMineMsg) getChatRoomMineBottomBgDrawable() else getChatRoomOtherBottomBgDrawable())
                setUserPhotoVisibility(isMineMsg, userLogo)
            }
        }
    }
}

/**
 * The item at position must be a ChatMessage. Its neighbours count as the same sender only if they
 * are type 1 items with the same owner id. For example, in [m(5), m(5), m(5), Date], position 0 is
 * TOP, position 1 is MIDDLE, and position 2 is BOTTOM because the Date item breaks the run.
 */
fun getMessageBackgroundType(listItems: List<ListItem>, position: Int): BackgroundType {
    val prevItem = listItems.getOrNull(position - 1)
    val nextItem = listItems.getOrNull(position + 1)
    val ownerId = (listItems[position] as ChatMessage).owner.id
    if (prevItem == null) {
        if (nextItem == null) {
            return BackgroundType.SINGLE
        } else {
            val isNextMessageFromSame = nextItem.type == 1 && (nextItem as ChatMessage).owner.id == ownerId
            return if (isNextMessageFromSame) BackgroundType.TOP else BackgroundType.SINGLE
        }
    } else {
        // When a previous item exists but no next one does, TOP is returned regardless of who sent
        // the previous item.
        if (nextItem == null) {
            return BackgroundType.TOP
        } else {
            val isPrevMessageFromSame = prevItem.type == 1 && (prevItem as ChatMessage).owner.id == ownerId
            val isNextMessageFromSame = nextItem.type == 1 && (nextItem as ChatMessage).owner.id == ownerId
            if (isPrevMessageFromSame || isNextMessageFromSame) {
                if (isPrevMessageFromSame && isNextMessageFromSame) {
                    return BackgroundType.MIDDLE
                } else {
                    return if (isPrevMessageFromSame) BackgroundType.BOTTOM else BackgroundType.TOP
                }
            } else {
                return BackgroundType.SINGLE
            }
        }
    }
}

/**
 * Inserting the date first and then the message at index 0 leaves the message at the head,
 * directly followed by its header. This matches the layout consolidateMessages builds.
 */
fun addNewDateMessageGroup(message: ChatMessage, listItems: MutableList<ListItem>) {
    val dateItem = DateItem()
    dateItem.date = getDate(message.createdOn)
    listItems.add(0, dateItem)
    listItems.add(0, message)
}

/**
 * The TreeMap keeps date keys in ascending natural order, which consolidateMessages relies on when
 * iterating in reverse. Each bucket is created with its first message, and later messages for the
 * same key are appended.
 */
private fun groupDataIntoHashMap(chatMessages: List<ChatMessage>): TreeMap<Date, MutableList<ChatMessage>> {
    val groupedHashMap = TreeMap<Date, MutableList<ChatMessage>>()

    for (chatMessage in chatMessages) {
        val createdOn = chatMessage.createdOn
        val hashMapKey = getDate(createdOn)
        if (groupedHashMap.containsKey(hashMapKey))
            groupedHashMap[hashMapKey]?.add(chatMessage)
        else {
            val list = arrayListOf(chatMessage)
            groupedHashMap[hashMapKey] = list
        }
    }
    return groupedHashMap
}
