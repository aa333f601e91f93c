package com.ralvevex.app13550.component.network

import com.ralvevex.app13550.model.eventbus.ShowBlockScreenEvent

import org.greenrobot.eventbus.EventBus

import rx.Subscriber

/**
 * An Rx subscriber that hands each item to onSuccess and turns a failure into a RetrofitException
 * with the string resource and the server message to show. A stopped application shows the block
 * screen instead.
 */
abstract class ResponseSubscriber<T> : Subscriber<T>() {

    abstract fun onSuccess(response: T)

    abstract fun onError(exception: RetrofitException, errorId: Int?, errorMsg: String?)

    override fun onNext(response: T) {
        onSuccess(response)
    }

    override fun onCompleted() {}

    override fun onError(e: Throwable) {
        val exception = RetrofitException.from(e)
        if (exception.isApplicationStopped) {
            EventBus.getDefault().post(ShowBlockScreenEvent())
            return
        }
        onError(exception, exception.errorId, exception.errorMessage)
    }
}
