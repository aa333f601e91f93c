/*
 * Payload-free signal; a plain class, so its instances compare by identity.
 */
package com.ralvevex.app13550.model.eventbus.chat

class ShowMenuEvent
