package com.ralvevex.app13550.component.network

import com.ralvevex.app13550.component.AccountManager
import com.ralvevex.app13550.component.network.api.RefreshTokenApi
import com.ralvevex.app13550.model.eventbus.ShowBlockScreenEvent
import com.ralvevex.app13550.model.eventbus.UnauthorizedReceivedEvent

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

import org.greenrobot.eventbus.EventBus

import retrofit2.HttpException

import timber.log.Timber

/**
 * Receives every failed repository call (runAsync / runWithoutResultAsync). A stopped application
 * shows the block screen. A 401 while signed in renews the access token through RefreshTokenApi
 * and then reports the failure, so the next call goes out with the new token; a refresh token the
 * server no longer accepts ends the session. Other failures are reported as they are.
 */
class TokenErrorHandler(private val api: RefreshTokenApi, private val accountManager: AccountManager) {

    // Calls that fail together refresh once
    private val refreshMutex = Mutex()

    suspend fun handle(throwable: Throwable, onFailed: (Int, String) -> Unit) {
        val exception = RetrofitException.from(throwable)
        Timber.w("request failed, code = ${exception.httpCode}, message = ${exception.errorMessage}")

        if (exception.isApplicationStopped) {
            EventBus.getDefault().post(ShowBlockScreenEvent())
            return
        }
        if (exception.isUnauthorized && accountManager.isTokenExist()) {
            refreshAccessToken()
        }
        onFailed(exception.errorId, exception.errorMessage ?: "")
    }

    private suspend fun refreshAccessToken() {
        val expiredToken = accountManager.restoreAccessToken()
        refreshMutex.withLock {
            // Another failed call has already renewed the token (or ended the session) meanwhile
            if (!accountManager.isTokenExist() || accountManager.restoreAccessToken() != expiredToken) return

            try {
                val response = api.refreshToken(RefreshTokenBody(accountManager.restoreRefreshToken())).await()
                accountManager.storeToken(response.accessToken, response.refreshToken)
                Timber.d("access token refreshed")
            } catch (e: HttpException) {
                if (e.code() >= 500) {
                    // Server-side failure: the session stays and the next 401 tries again
                    Timber.w(e, "refresh token request failed, code = ${e.code()}")
                    return
                }
                // The refresh token is refused: the session is over, so the account is dropped and
                // the screens are told, which sends the user to sign in.
                Timber.d("refresh token refused, code = ${e.code()}")
                accountManager.removeAccount()
                EventBus.getDefault().post(UnauthorizedReceivedEvent())
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // No answer (e.g. no connection): the session stays and the next 401 tries again
                Timber.w(e, "refresh token request failed")
            }
        }
    }
}
