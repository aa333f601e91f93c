/*
 * Payload-free signal, a plain class whose instances compare only by identity.
 */
package com.ralvevex.app13550.model.eventbus

class UnauthorizedReceivedEvent
