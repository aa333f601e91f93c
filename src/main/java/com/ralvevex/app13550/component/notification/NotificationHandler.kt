/*
 * Turns incoming push payloads, given as a map or a Bundle, into system notifications. The
 * payload's "type" value picks the path. For chat messages, the JSON is parsed into a ChatMessage
 * and handed to postChatMessage. That method updates the unread counter, filters out own, excluded
 * or disabled messages, skips repeated message ids, and shows one shared chat notification with
 * the sender's avatar. Any other type becomes a text notification keyed by its type, and tapping
 * it opens MenuActivity with the payload as extras. Excluded chats and shown message ids live only
 * in this instance's in-memory sets.
 */
package com.ralvevex.app13550.component.notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.media.RingtoneManager
import android.os.Build
import android.os.Bundle

import androidx.core.app.NotificationCompat

import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.menu.MenuActivity
import com.ralvevex.app13550.component.AccountManager
import com.ralvevex.app13550.component.AppConfigStorage
import com.ralvevex.app13550.component.MenuConfigStorage
import com.ralvevex.app13550.component.stat.UnreadMessagesConfig
import com.ralvevex.app13550.model.chat.chatmember.fullName
import com.ralvevex.app13550.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13550.util.imageUrl
import com.google.gson.Gson
import com.squareup.picasso.Picasso

import java.io.IOException
import java.util.HashSet

import timber.log.Timber

/**
 * State is held per instance, so exclusions and the record of shown messages last only as long as
 * this object.
 */
class NotificationHandler(private val context: Context,
                          private val accountManager: AccountManager,
                          private val menuConfigStorage: MenuConfigStorage,
                          private val appConfigStorage: AppConfigStorage,
                          private val gson: Gson,
                          private val unreadMessagesConfig: UnreadMessagesConfig) {
    /**
     * Both the push and the chat paths play this sound.
     */
    private val defaultSoundUri = RingtoneManager
            .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
    private val notificationManager: NotificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    // Large icon: the app logo centered on a brand-colored circle (a square before Lollipop)
    private val geekAppsLogo: Bitmap by lazy {
        val resources: Resources = context.resources
        val height = resources.getDimensionPixelSize(android.R.dimen.notification_large_icon_height)
        val width = resources.getDimensionPixelSize(android.R.dimen.notification_large_icon_width)
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val cX = width / 2
        val cY = height / 2
        // The radius is the smaller half-dimension so the circle fits: a 64×48 icon gives cX 32,
        // cY 24 and radius 24.
        val radius = if (cX > cY) cY else cX
        val brandColorPaint = Paint()
        brandColorPaint.color = provideBrandColor()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            canvas.drawCircle(cX.toFloat(), cY.toFloat(), radius.toFloat(), brandColorPaint)
        } else {
            canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), brandColorPaint)
        }
        val logo = BitmapFactory.decodeResource(resources, R.drawable.ic_notification)
        // The logo is scaled to 65% on each axis without filtering. On a 64×64 icon that is 41×41
        // (41.6 truncated), drawn at offset (64−41)/2 = 11 to center it.
        val scaledLogo = Bitmap.createScaledBitmap(logo, (width * 0.65).toInt(), (height * 0.65).toInt(), false)
        canvas.drawBitmap(scaledLogo, ((canvas.width - scaledLogo.width) / 2).toFloat(), ((canvas.height - scaledLogo.height) / 2).toFloat(), null)
        bitmap
    }
    /**
     * Chats whose messages get no notification: unregisterChat adds an id and registerChat removes
     * it.
     */
    private val excludedChatIds = HashSet<String>()
    /**
     * Ids of chat messages already notified, checked and filled in show(ChatMessage).
     */
    private val receivedMessageIds = HashSet<Int>()

    /**
     * A null or empty map is ignored. The parsed type chooses between the chat path and the
     * generic show path.
     */
    fun post(data: Map<String, String>?) {
        if (data == null || data.isEmpty()) return
        val type = Integer.parseInt(data[TYPE_EXTRA] ?: "")
        if (type == NotificationIds.NEW_CHAT_MESSAGE) {
            val chatMessageJson = data[CHAT_MESSAGE_EXTRA]
            val chatMessage = parseJsonField(chatMessageJson, ChatMessage::class.java)
            chatMessage?.let { postChatMessage(it) }
        } else {
            val alert = data[DATA_EXTRA]
            val id = data[ID_EXTRA]
            Timber.d("post notificationId=${type}, data=${alert}, id=${id}")
            show(type, alert, id)
        }
    }

    /**
     * Runs the same dispatch as the map overload but reads from a Bundle. Only null is rejected up
     * front, not an empty bundle.
     */
    fun post(bundle: Bundle?) {
        Timber.d("post $bundle")
        if (bundle == null) return
        val type = Integer.parseInt(bundle.getString(TYPE_EXTRA) ?: "")
        if (type == NotificationIds.NEW_CHAT_MESSAGE) {
            val chatMessageJson = bundle.getString(CHAT_MESSAGE_EXTRA)
            val chatMessage = parseJsonField(chatMessageJson, ChatMessage::class.java)
            chatMessage?.let { postChatMessage(it) }
        } else {
            val alert = bundle.getString(DATA_EXTRA)
            val id = bundle.getString(ID_EXTRA)
            Timber.d("post notificationId=${type}, data=${alert}, id=${id}")
            show(type, alert, id)
        }
    }

    /**
     * The type doubles as the notification id, so a later push of the same type replaces the one
     * on screen.
     */
    private fun show(notificationId: Int, data: String?, id: String?) {
        // Creating a channel whose id already exists only updates its name and keeps the user's
        // settings. This channel is shared with chat notifications.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(CHANNEL, CHAT,
                    NotificationManager.IMPORTANCE_HIGH)
            notificationManager.createNotificationChannel(channel)

        }
        val builder = createBasicNotification(notificationId)
                .setContentTitle(context.getString(R.string.app_name))
                .setSmallIcon(R.drawable.ic_notification_bell)
                .setStyle(NotificationCompat.BigTextStyle().bigText(data))
                .setContentText(data)
                .setLights(provideBrandColor(), LIGHTS_ON_MS, LIGHTS_OFF_MS)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setChannelId(CHANNEL)
                .setContentIntent(pushNotificationContentPendingIntent(notificationId, data, id))
        // These are set after createBasicNotification, so this large icon replaces the brand logo
        // for tracker messages too.
        if (appConfigStorage.isKramerApp) {
            builder.setSmallIcon(R.drawable.ic_kramer_notification_small)
            builder.setLargeIcon(getKramerLargeIcon())
        }
        notificationManager.notify(notificationId, builder.build())
    }

    private fun getKramerLargeIcon() : Bitmap {
        val height = context.resources.getDimensionPixelSize(android.R.dimen.notification_large_icon_height)
        val width = context.resources.getDimensionPixelSize(android.R.dimen.notification_large_icon_width)
        val icon = BitmapFactory.decodeResource(context.resources, R.drawable.ic_kramer_notification_large)
        // Scaled to the exact large-icon size with filtering, unlike the brand logo.
        return Bitmap.createScaledBitmap(icon, width, height, true)
    }

    /**
     * Gson returns null for null input. Any parse exception is logged and also yields null, so
     * post() then shows nothing for that message.
     */
    private fun <T> parseJsonField(json: String?, classOfType: Class<T>): T? {
        var result: T? = null
        try {
            result = gson.fromJson(json, classOfType)
        } catch (ex: Exception) {
            Timber.w(ex)
        }
        return result
    }

    fun postChatMessage(message: ChatMessage) {
        // Own messages are never unread. Those of excluded chats still count (the chat list excludes
        // every chat it shows, and they stay unread there), as do those whose notification is
        // suppressed by the settings check.
        if (!message.isOwn) message.conversationId?.let { unreadMessagesConfig.increaseCounter(it) }
        if (message.isOwn || excludedChatIds.contains(message.conversationId)) return
        // A missing account, missing settings, or a flag that is not true all suppress the
        // notification.
        val account = accountManager.restoreAccount()
        if (account?.accountSettings?.showNotifications != true) return
        show(message)
    }

    /**
     * Only GEEK_TRACKER_MESSAGE gets the brand logo as its large icon, and the lazy bitmap is
     * built on that first use.
     */
    private fun createBasicNotification(notificationId: Int): NotificationCompat.Builder {
        val builder = NotificationCompat.Builder(context)
        if (notificationId == NotificationIds.GEEK_TRACKER_MESSAGE) {
            builder.setLargeIcon(geekAppsLogo)
        }
        return builder
    }

    private fun show(message: ChatMessage) {
        Timber.d("show(message = [${message}])")
        // The id is recorded before display, so each message is shown at most once.
        if (receivedMessageIds.contains(message.id)) {
            Timber.d("message has already been shown")
            return
        } else {
            receivedMessageIds.add(message.id)
        }

        val sender = message.owner
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(CHANNEL, CHAT,
                    NotificationManager.IMPORTANCE_HIGH)
            notificationManager.createNotificationChannel(channel)

        }

        // Unlike show(), this builder does not go through createBasicNotification, so it never
        // gets the brand logo.
        val builder = NotificationCompat.Builder(context)
                .setContentTitle(sender.fullName)
                .setSmallIcon(R.drawable.ic_message)
                .setLights(provideBrandColor(), LIGHTS_ON_MS, LIGHTS_OFF_MS)
                .setStyle(NotificationCompat.BigTextStyle()
                        .bigText(message.body)
                )
                .setContentText(message.body)
                .setAutoCancel(true)
                .setChannelId(CHANNEL)
                .setContentIntent(chatNotificationContentPendingIntent(message))
                .setSound(defaultSoundUri)

        // Picasso's get() loads synchronously and refuses the main thread. On IOException, the
        // notification is posted without the avatar.
        try {
            builder.setLargeIcon(Picasso.get().load(imageUrl(sender.imageName)).get())
        } catch (e: IOException) {
            e.printStackTrace()
        }
        // Every chat message uses id 100, so the newest one replaces the previous chat
        // notification. 100 is none of the NotificationIds values, so it never replaces a push
        // notification.
        notificationManager.notify(CHAT_NOTIFICATION_ID, builder.build())
    }

    /**
     * Removing the id lets that chat's messages notify again.
     */
    fun registerChat(chatId: String) {
        excludedChatIds.remove(chatId)
    }

    /**
     * Adding the id silences notifications for that chat, though its messages still raise the
     * unread counter.
     */
    fun unregisterChat(chatId: String) {
        excludedChatIds.add(chatId)
    }

    private fun pushNotificationContentPendingIntent(notificationId: Int, data: String?, id: String?): PendingIntent {
        val intent = Intent(context, MenuActivity::class.java)
        intent.putExtras(MenuActivity.createNotificationExtras(notificationId, data, id))
        // If MenuActivity already exists in the task, the activities above it are finished.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // Extras are not part of PendingIntent identity, so the type is the request code: each type
        // keeps its own intent (a second type's push would otherwise open the first one's screen).
        return PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_UPDATE_CURRENT)
    }

    private fun chatNotificationContentPendingIntent(chatMessage: ChatMessage): PendingIntent {
        val intent = Intent(context, MenuActivity::class.java)
        intent.action = NotificationIntentConstants.ACTION_CHAT_NOTIFICATION_OPENED
        intent.putExtra(NotificationIntentConstants.CHAT_MESSAGE_EXTRA, chatMessage)
        // With request code 0 and FLAG_CANCEL_CURRENT, the previous chat PendingIntent is
        // cancelled and replaced, so the tap carries this message. It does not match a type-0 push
        // intent, because this intent has an action and that one has none.
        return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT)
    }

    /**
     * The color is read from the menu config on every call, so the lights follow the current
     * config.
     */
    private fun provideBrandColor(): Int {
        Timber.d("provideBrandColor")
        return menuConfigStorage.menuConfig.parsedColor()
    }

    companion object {
        /**
         * Keys in the push payload, shared by the map and Bundle overloads.
         */
        private const val DATA_EXTRA = "alert"
        private const val TYPE_EXTRA = "type"
        private const val ID_EXTRA = "id"
        private const val CHAT_MESSAGE_EXTRA = "chatMessage"
        private const val CHANNEL = "channel"
        private const val CHAT = "Chat"
        /**
         * Shared notification id for all chat messages.
         */
        private const val CHAT_NOTIFICATION_ID = 100

        /**
         * The LED blinks 100 ms on and 3000 ms off in the brand color.
         */
        private const val LIGHTS_ON_MS = 100
        private const val LIGHTS_OFF_MS = 3000
    }
}
