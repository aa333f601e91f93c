/*
 * Payload-free marker class, identified solely by its type.
 */
package com.ralvevex.app13550.model.eventbus.shop

class WishDeletedEvent
