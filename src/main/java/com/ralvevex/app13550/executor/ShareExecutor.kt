/*
 * Contract for a cancellable share operation that is started by share and checked with
 * isCancelled.
 */
package com.ralvevex.app13550.executor

interface ShareExecutor {

    fun isCancelled(): Boolean

    fun cancel()

    fun share()

}
