/*
 * Presenter base that owns a screen's background work. Coroutines launched in its scope run on the
 * main dispatcher under one supervisor job, so a failing child does not cancel its siblings.
 * Subclasses register Rx subscriptions and Closeable resources. onDestroy cancels the coroutines,
 * closes the resources and then clears the subscriptions, in that order.
 */
package com.ralvevex.app13550.base.fragment

import java.io.Closeable
import java.io.IOException

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren

import rx.Subscription
import rx.subscriptions.CompositeSubscription

open class BasePresenter : CoroutineScope {

    private val job = SupervisorJob()
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    private val compositeSubscription = CompositeSubscription()
    private val closableList: MutableList<Closeable> = ArrayList()

    private fun stop() {
        // Cancels only the job's children and leaves the job active, so the same presenter can
        // still launch new coroutines afterwards.
        coroutineContext.cancelChildren()
    }

    protected fun addSubscription(subscription: Subscription) {
        compositeSubscription.add(subscription)
    }

    protected fun addCloseable(closeable: Closeable) {
        closableList.add(closeable)
    }

    open fun onDestroy() {
        stop()
        closeAllRepositories()
        if (!compositeSubscription.isUnsubscribed) {
            // In RxJava 1, clear unsubscribes the held subscriptions but keeps the composite open,
            // so later addSubscription calls still take effect.
            compositeSubscription.clear()
        }
    }

    private fun closeAllRepositories() {
        try {
            for (closeable in closableList) {
                closeable.close()
            }
            closableList.clear()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
}
