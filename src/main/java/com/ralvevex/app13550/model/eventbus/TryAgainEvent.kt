/*
 * Payload-free signal; separate instances are never equal because it is a plain class.
 */
package com.ralvevex.app13550.model.eventbus

class TryAgainEvent
