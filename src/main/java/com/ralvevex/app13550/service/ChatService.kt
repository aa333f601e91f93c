/*
 * Keeps a single SignalR connection to the chat hub and turns the hub's calls into EventBus
 * events. Callers use tryConnect and disconnect, which start the service with an intent that
 * onStartCommand handles. A connect request keeps a connection that is already Connected;
 * otherwise it drops the old one and startSignalR builds a new one, using a cookie made from the
 * stored access token. The three hub subscriptions are added only once the state first reaches
 * Connected. Incoming messages are de-duplicated by id in receivedMessagesPool, then posted to
 * EventBus and to the notification handler; typing and seen updates go to EventBus only.
 */
package com.ralvevex.app13550.service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import com.ralvevex.app13550.MainApplication
import com.ralvevex.app13550.component.AccountManager
import com.ralvevex.app13550.component.notification.NotificationHandler
import com.ralvevex.app13550.model.chat.ChatIsTypingModel
import com.ralvevex.app13550.model.chat.ChatSeenModel
import com.ralvevex.app13550.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13550.model.eventbus.chat.ChatIsTypingEvent
import com.ralvevex.app13550.model.eventbus.chat.ChatMessageReceivedEvent
import com.ralvevex.app13550.model.eventbus.chat.ChatMessageSeenEvent
import javax.inject.Inject
import microsoft.aspnet.signalr.client.ConnectionState
import microsoft.aspnet.signalr.client.Credentials
import microsoft.aspnet.signalr.client.LogLevel
import microsoft.aspnet.signalr.client.Logger
import microsoft.aspnet.signalr.client.Platform
import microsoft.aspnet.signalr.client.StateChangedCallback
import microsoft.aspnet.signalr.client.http.Request
import microsoft.aspnet.signalr.client.http.android.AndroidPlatformComponent
import microsoft.aspnet.signalr.client.hubs.HubConnection
import microsoft.aspnet.signalr.client.hubs.HubProxy
import microsoft.aspnet.signalr.client.hubs.SubscriptionHandler1
import microsoft.aspnet.signalr.client.transport.AutomaticTransport
import org.greenrobot.eventbus.EventBus
import timber.log.Timber

class ChatService : Service() {

    companion object {
        /**
         * Intent actions read by onStartCommand; they are private, so only tryConnect and
         * disconnect create them.
         */
        private const val ACTION_TRY_CONNECT = "ACTION_TRY_CONNECT"
        private const val ACTION_DISCONNECT = "ACTION_DISCONNECT"

        /**
         * The hub name and the client method names are matched by the SignalR client against the
         * names the server sends.
         */
        private const val SERVER_HUB_CHAT = "ChatHub"
        private const val METHOD_ADD_MESSAGE = "addMessage"
        private const val METHOD_IS_TYPING = "IsTyping"
        private const val METHOD_SEEN = "Seen"

        /**
         * Sends ACTION_TRY_CONNECT through startService; while the connection is Connected,
         * repeated calls only log.
         */
        fun tryConnect(context: Context) {
            val connectIntent = Intent(context, ChatService::class.java)
            connectIntent.action = ACTION_TRY_CONNECT
            context.startService(connectIntent)
        }

        /**
         * Sends ACTION_DISCONNECT, after which the service drops its connection and stops itself.
         */
        fun disconnect(context: Context) {
            val connectIntent = Intent(context, ChatService::class.java)
            connectIntent.action = ACTION_DISCONNECT
            context.startService(connectIntent)
        }
    }

    /**
     * Set by inject in onCreate. startSignalR reads mAccountManager with !! inside its try block,
     * so a null here leaves hubConnection null and no connection is started.
     */
    @Inject @JvmField var mAccountManager: AccountManager? = null
    @Inject @JvmField var mNotificationHandler: NotificationHandler? = null

    /**
     * Ids of messages already delivered. The set is shared with the ChatMessageHandler and is
     * never cleared, so an id seen again, even over a later connection of the same service
     * instance, is dropped.
     */
    private val receivedMessagesPool = HashSet<Int>()

    /**
     * Null until startSignalR succeeds, and again after a disconnect.
     */
    private var hubConnection: HubConnection? = null
    private var hubProxy: HubProxy? = null

    override fun onCreate() {
        super.onCreate()
        (application as? MainApplication)?.injector?.inject(this)
    }

    /**
     * The service is only started through intents and never bound, so there is no binder.
     */
    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    /**
     * A null intent or an unknown action matches no branch and is ignored.
     */
    @Suppress("WHEN_WITHOUT_ELSE")
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Timber.d("onStartCommand, intent " + intent)
        when (intent?.action) {
            ACTION_TRY_CONNECT -> {
                Timber.d("onStartCommand, ACTION_TRY_CONNECT")
                val currentConnection = hubConnection
                // A Connected connection is kept and no second one is opened. Any other one is
                // disconnected first; startSignalR then assigns hubConnection again.
                if (currentConnection != null && currentConnection.state == ConnectionState.Connected) {
                    Timber.d("onStartCommand, already connected")
                } else {
                    currentConnection?.disconnect()
                    hubConnection = null
                    startSignalR()
                }
            }
            ACTION_DISCONNECT -> {
                Timber.d("onStartCommand, ACTION_DISCONNECT")
                hubConnection?.disconnect()
                hubConnection = null
                // Once stopped, the next tryConnect gets a new service instance, and so an empty
                // receivedMessagesPool.
                stopSelf()
            }
        }
        // The base result is normally START_STICKY, so a restart by the system delivers a null
        // intent, which the when ignores.
        return super.onStartCommand(intent, flags, startId)
    }

    private fun startSignalR() {
        // Android HTTP support has to be registered with the SignalR client before any connection
        // is built.
        Platform.loadPlatformComponent(AndroidPlatformComponent())
        // Any exception here is printed and leaves hubConnection null, so the let block below is
        // skipped and nothing starts.
        try {
            val serverUrl = com.ralvevex.app13550.Configuration.SERVER_CHAT_URL
            println(serverUrl)

            val cookie = "bearer_token=" + mAccountManager!!.restoreAccessToken()
            val logger = SignalRLogger()

            hubConnection = HubConnection(serverUrl, cookie, true, logger)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        hubConnection?.let { connection ->
            connection.setCredentials(object : Credentials {
                // Leaves each outgoing request unchanged.
                override fun prepareRequest(request: Request) {}
            })

            // The proxy is created before start, so the state callback can subscribe on it.
            hubProxy = connection.createHubProxy(SERVER_HUB_CHAT)

            val logger = connection.logger
            val transport = AutomaticTransport(logger)
            // A new flag comes with each startSignalR call, so each connection subscribes its
            // handlers only once, even if it later reaches Connected again.
            var handlersAttached = false

            connection.stateChanged(object : StateChangedCallback {
                override fun stateChanged(oldState: ConnectionState, newState: ConnectionState) {
                    Timber.d("State changed: " + newState.name)

                    // Handlers are attached the first time the state reaches Connected. Hub calls
                    // that arrive earlier have no subscriber.
                    if (newState == ConnectionState.Connected && !handlersAttached) {
                        handlersAttached = true
                        hubProxy?.apply {
                            on(METHOD_ADD_MESSAGE,
                                    ChatMessageHandler(mNotificationHandler, receivedMessagesPool),
                                    ChatMessage::class.java)

                            on(METHOD_IS_TYPING,
                                    ChatIsTypingHandler(),
                                    ChatIsTypingModel::class.java)

                            on(METHOD_SEEN,
                                    ChatMessageSeenHandler(),
                                    ChatSeenModel::class.java)

                        }
                    }
                }
            })

            // start returns without waiting for the connection; progress shows up in the
            // stateChanged callback above.
            hubConnection!!.start(transport)
        }
    }

    /**
     * The logger passed to HubConnection; its log body is empty, so the client's log output goes
     * nowhere.
     */
    private class SignalRLogger : Logger {
        override fun log(message: String, level: LogLevel) {
        }
    }

    /**
     * Example: a message with id 7 that arrives twice posts its event and its notification once;
     * the second arrival finds 7 in the pool and is ignored. Null messages are ignored too.
     */
    private class ChatMessageHandler(
        private val mNotificationHandler: NotificationHandler?,
        private val mReceivedMessagesPool: MutableSet<Int>
    ) : SubscriptionHandler1<ChatMessage> {
        override fun run(message: ChatMessage?) {
            Timber.d("Receiving: $message")
            if (message != null && !mReceivedMessagesPool.contains(message.id)) {
                mReceivedMessagesPool.add(message.id)
                EventBus.getDefault().post(ChatMessageReceivedEvent(message))
                mNotificationHandler!!.postChatMessage(message)
            }
        }
    }

    /**
     * Forwards each non-null typing update to EventBus without de-duplication.
     */
    private class ChatIsTypingHandler : SubscriptionHandler1<ChatIsTypingModel> {
        override fun run(isTypingModel: ChatIsTypingModel?) {
            Timber.d("Receiving: $isTypingModel")
            if (isTypingModel != null) {
                EventBus.getDefault().post(ChatIsTypingEvent(isTypingModel))
            }
        }
    }

    /**
     * Forwards each non-null seen update to EventBus without de-duplication.
     */
    private class ChatMessageSeenHandler : SubscriptionHandler1<ChatSeenModel> {
        override fun run(seenModel: ChatSeenModel?) {
            Timber.d("Receiving: $seenModel")
            if (seenModel != null) {
                EventBus.getDefault().post(ChatMessageSeenEvent(seenModel))
            }
        }
    }
}
