/*
 * Empty marker class holding no state, so all instances are interchangeable.
 */
package com.ralvevex.app13550.model.eventbus.shop

class UpdateFreeCounterEvent
