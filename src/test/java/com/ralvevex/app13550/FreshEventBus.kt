package com.ralvevex.app13550

import org.greenrobot.eventbus.EventBus
import org.junit.rules.ExternalResource

/**
 * Activities of earlier tests in the JVM stay alive and subscribed to EventBus.getDefault() (a
 * static), so they would answer this test's events (a 401, the block screen ...). The rule gives
 * the test a new default bus, and leaves a new one after it.
 */
class FreshEventBus : ExternalResource() {
    override fun before() = reset()
    override fun after() = reset()

    companion object {
        fun reset() = EventBus::class.java.getDeclaredField("defaultInstance").run {
            isAccessible = true
            set(null, EventBus())
        }
    }
}
