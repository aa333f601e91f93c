package com.ralvevex.app13550.util.extension

import com.ralvevex.app13550.component.network.RetrofitException
import com.ralvevex.app13550.model.eventbus.ShowBlockScreenEvent
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import timber.log.Timber
import kotlin.coroutines.CoroutineContext

/**
 * Waits for both requests, which run at the same time, and hands both results to onSuccess as a
 * pair. If either fails, the other is cancelled and onFailed gets the error the same way runAsync
 * reports it (string resource id and server message); a stopped application shows the block
 * screen instead. Callbacks run on the main thread unless coroutineContext names another
 * dispatcher. Cancelling the returned job cancels both requests.
 */
fun <A, B> zip(
    coroutineContext: CoroutineContext,
    first: Deferred<A>,
    second: Deferred<B>,
    onSuccess: (Pair<A, B>) -> Unit,
    onFailed: (Int?, String?) -> Unit
): Job = CoroutineScope(Dispatchers.Main + coroutineContext).launch {
    val result = try {
        Pair(first.await(), second.await())
    } catch (e: CancellationException) {
        first.cancel()
        second.cancel()
        throw e
    } catch (e: Exception) {
        first.cancel()
        second.cancel()
        val exception = RetrofitException.from(e)
        Timber.w("zip failed, code = ${exception.httpCode}, message = ${exception.errorMessage}")
        if (exception.isApplicationStopped) {
            EventBus.getDefault().post(ShowBlockScreenEvent())
        } else {
            onFailed(exception.errorId, exception.errorMessage)
        }
        return@launch
    }
    onSuccess(result)
}
