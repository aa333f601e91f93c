/*
 * Transition listener whose five callbacks are all empty, so a subclass overrides only the events
 * it handles, such as onTransitionEnd.
 */
package com.ralvevex.app13550.util.listener

import android.transition.Transition

open class SimpleTransitionListener : Transition.TransitionListener {

    override fun onTransitionStart(transition: Transition) {}
    override fun onTransitionEnd(transition: Transition) {}
    override fun onTransitionResume(transition: Transition) {}
    override fun onTransitionPause(transition: Transition) {}
    override fun onTransitionCancel(transition: Transition) {}
}
