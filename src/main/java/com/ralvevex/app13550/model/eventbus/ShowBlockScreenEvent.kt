/*
 * Payload-free signal with identity equality, since it is a plain class.
 */
package com.ralvevex.app13550.model.eventbus

class ShowBlockScreenEvent
