/*
 * Payload-free signal with identity equality, carrying no data for its handler.
 */
package com.ralvevex.app13550.model.eventbus.chat

class UpdateMenuAdapterEvent
