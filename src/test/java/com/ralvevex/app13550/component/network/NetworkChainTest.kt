/*
 * Drives the app's account call through its real HTTP stack against a MockWebServer that has taken
 * over the port of the server AppHarness started, so every request the app sends can be read back.
 * One test walks four phases in order, sharing the server queue, the stored tokens, the failure
 * list and the event list. The phases are a 401 answered by a successful token refresh, a call
 * carrying the renewed token, a 401 whose refresh is refused, and a 403 that asks for the block
 * screen. Each phase depends on the tokens the one before left behind.
 */
package com.ralvevex.app13550.component.network

import com.ralvevex.app13550.AppHarness
import com.ralvevex.app13550.FreshEventBus
import com.ralvevex.app13550.MainApplication
import com.ralvevex.app13550.activity.FullscreenImageActivity
import com.ralvevex.app13550.activity.base.BaseActivity
import com.ralvevex.app13550.model.account.acountmodel.Account
import com.ralvevex.app13550.model.eventbus.ShowBlockScreenEvent
import com.ralvevex.app13550.model.eventbus.UnauthorizedReceivedEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.server.StandInServer
import java.net.InetAddress
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit

/**
 * The app's HTTP chain: a repository from the app's injector, through RestModule's Retrofit and
 * OkHttpClient, to a MockWebServer put on the server address the app was given (to read what it sends).
 */
@RunWith(RobolectricTestRunner::class)
class NetworkChainTest {

    @get:Rule
    val freshBus = FreshEventBus()

    /**
     * Subscriber that records every UnauthorizedReceivedEvent and ShowBlockScreenEvent posted on
     * the default bus; CopyOnWriteArrayList lets adds from whichever thread delivers them run
     * alongside the test thread's reads.
     */
    class Events {
        val posted = CopyOnWriteArrayList<Any>()
        @Subscribe fun on(event: UnauthorizedReceivedEvent) { posted.add(event) }
        @Subscribe fun on(event: ShowBlockScreenEvent) { posted.add(event) }
    }

    private val server = MockWebServer()
    private val events = Events()

    @After
    fun tearDown() {
        // Unregistering keeps this subscriber from staying on the default bus after the test ends.
        EventBus.getDefault().unregister(events)
        server.shutdown()
    }

    private fun json(code: Int, body: String) = MockResponse().setResponseCode(code)
            .setHeader("Content-Type", "application/json").setBody(body)

    /**
     * Waits up to five seconds for the next request the app sent; a null from the timeout becomes
     * an exception through !!, so a missing request fails the test.
     */
    private fun take(): RecordedRequest = server.takeRequest(5, TimeUnit.SECONDS)!!

    @Test
    fun callsCarryTheAppHeadersA401RefreshesTheTokenAndAStoppedAppBlocks() {
        val port = AppHarness.startServer().substringAfterLast(':').trimEnd('/').toInt()
        StandInServer.stop()
        // Binds to the same host and port the app already points at, so its Retrofit client
        // reaches this server without being reconfigured.
        server.start(InetAddress.getByName("127.0.0.1"), port)
        EventBus.getDefault().register(events)
        // A screen's fields, filled by the app's injector as BaseActivity.onCreate has them filled
        val screen: BaseActivity = Robolectric.buildActivity(FullscreenImageActivity::class.java).get()
        (RuntimeEnvironment.getApplication() as MainApplication).injector!!.inject(screen)
        val accounts = screen.accountManager
        // Main dispatcher plus a fresh Job, the context a presenter would pass.
        val context = Dispatchers.Main + Job()
        var account: Account? = null
        val failures = mutableListOf<Int>()
        // Each call either stores the account or appends the failure id; the phases below wait on
        // these two values.
        fun getAccount() = screen.myAccountRepository.getAccount(context, { account = it }, { id, _ -> failures.add(id) })

        // 401: the event is posted, the token is renewed, the caller hears of the failure
        accounts.storeToken("old-access", "refresh-1")
        // MockWebServer answers in queue order: the account call gets the 401 and the refresh
        // request that follows gets the 200 with new tokens.
        server.enqueue(json(401, """{"message":"Authorization has been denied for this request."}"""))
        server.enqueue(json(200, """{"access_token":"new-access","refresh_token":"refresh-2"}"""))
        getAccount()
        AppHarness.waitUntil("the failure") { failures.size == 1 }
        val first = take()
        assertEquals("/Client/AppProfile", first.path)
        // Splitting on whitespace checks the scheme and the token without depending on how many
        // spaces separate them.
        assertEquals(listOf("bearer", "old-access"), first.getHeader("Authorization")!!.split(Regex("\\s+")))
        assertEquals("13550", first.getHeader("appId"))
        assertEquals("1.0.0", first.getHeader("appVersion"))
        val refresh = take()
        assertEquals("/account/App/RefreshToken", refresh.path)
        // The refresh request must send the stored refresh token, and the tokens stored afterwards
        // must be the pair from the 200 body.
        assertEquals("""{"refresh_token":"refresh-1"}""", refresh.body.readUtf8())
        assertEquals("new-access" to "refresh-2", accounts.restoreAccessToken() to accounts.restoreRefreshToken())
        // Exactly one event, and no block-screen event, was posted for the 401.
        assertEquals(listOf(UnauthorizedReceivedEvent::class.java), events.posted.map { it.javaClass })

        // The next call goes out with the new token
        server.enqueue(json(200, """{"id":3,"first_name":"Ann","email":"ann@example.com"}"""))
        getAccount()
        AppHarness.waitUntil("the account") { account != null }
        // The renewed token is the last word of the header, so the refresh took effect for later
        // calls.
        assertEquals("new-access", take().getHeader("Authorization")!!.split(Regex("\\s+")).last())
        assertEquals("Ann" to "ann@example.com", account!!.firstName to account!!.email)

        // A refresh token the server refuses ends the session
        events.posted.clear()
        // A 401 and then a 400 to the refresh request: the session should end rather than retry.
        server.enqueue(json(401, """{"message":"Authorization has been denied for this request."}"""))
        server.enqueue(json(400, """{"error":"invalid_grant"}"""))
        getAccount()
        AppHarness.waitUntil("the second failure") { failures.size == 2 }
        // Both requests of this phase are discarded so the next take reads the 403 call.
        take(); take()
        assertFalse(accounts.isTokenExist())
        // Two events were posted in this phase alone, because the list was cleared before it
        // began.
        assertEquals(2, events.posted.count { it is UnauthorizedReceivedEvent })

        // A stopped application: the block screen is asked for, the caller hears nothing
        server.enqueue(json(403, """{"message":"ERROR_APPLICATION_IS_STOPPED"}"""))
        getAccount()
        AppHarness.waitUntil("the block screen event") { events.posted.any { it is ShowBlockScreenEvent } }
        // Gives a late failure callback time to arrive before asserting that none came.
        AppHarness.settle(300)
        assertEquals(2, failures.size)
        // The token was removed in the previous phase, so this call goes out without an
        // Authorization header.
        assertNull(take().getHeader("Authorization"))
    }
}
