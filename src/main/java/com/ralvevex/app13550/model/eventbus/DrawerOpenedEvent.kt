/*
 * Signals a drawer opening with no payload; two instances are never equal, since plain classes
 * compare by identity.
 */
package com.ralvevex.app13550.model.eventbus

class DrawerOpenedEvent
