package com.ralvevex.app13550.util.extension

import com.ralvevex.app13550.component.network.TokenErrorHandler

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import okhttp3.ResponseBody

/**
 * Awaits the server call in coroutineContext (on the main thread unless that context names another
 * dispatcher) and hands the result to onSuccess, or the failure to tokenErrorHandler, which reports
 * it through onFailed(errorId, message). Cancelling the returned Job cancels the call.
 * onSuccess may ask for a subtype of the declared result, such as MutableList for a List (Gson
 * builds lists as ArrayList).
 */
@Suppress("UNCHECKED_CAST")
fun <T, R : T> Deferred<T>.runAsync(coroutineContext: CoroutineContext,
                                    onSuccess: (R) -> Unit,
                                    onFailed: (Int, String) -> Unit,
                                    tokenErrorHandler: TokenErrorHandler): Job =
    CoroutineScope(Dispatchers.Main + coroutineContext).launch {
        val result = try {
            await()
        } catch (e: CancellationException) {
            this@runAsync.cancel()
            throw e
        } catch (e: Exception) {
            tokenErrorHandler.handle(e, onFailed)
            return@launch
        }
        onSuccess(result as R)
    }

/**
 * The same with the call passed in.
 */
@JvmName("runAsyncOf")
fun <T, R : T> runAsync(deferred: Deferred<T>,
                        coroutineContext: CoroutineContext,
                        onSuccess: (R) -> Unit,
                        onFailed: (Int, String) -> Unit,
                        tokenErrorHandler: TokenErrorHandler): Job =
    deferred.runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)

/**
 * For calls whose reply body carries nothing: the body is closed and onSuccess gets no argument.
 */
fun Deferred<ResponseBody>.runWithoutResultAsync(coroutineContext: CoroutineContext,
                                                 onSuccess: () -> Unit,
                                                 onFailed: (Int, String) -> Unit,
                                                 tokenErrorHandler: TokenErrorHandler): Job =
    runAsync(coroutineContext, { body: ResponseBody ->
        body.close()
        onSuccess()
    }, onFailed, tokenErrorHandler)

@JvmName("runWithoutResultAsyncOf")
fun runWithoutResultAsync(deferred: Deferred<ResponseBody>,
                          coroutineContext: CoroutineContext,
                          onSuccess: () -> Unit,
                          onFailed: (Int, String) -> Unit,
                          tokenErrorHandler: TokenErrorHandler): Job =
    deferred.runWithoutResultAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
