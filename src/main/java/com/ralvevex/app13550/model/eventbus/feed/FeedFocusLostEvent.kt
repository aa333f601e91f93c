/*
 * Stateless event class whose instances differ only by object identity.
 */
package com.ralvevex.app13550.model.eventbus.feed

class FeedFocusLostEvent
