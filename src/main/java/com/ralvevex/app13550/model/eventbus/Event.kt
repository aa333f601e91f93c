/*
 * Empty marker interface; among these files only ChatMessageReceivedEvent implements it, so
 * nothing else here type-checks as Event.
 */
package com.ralvevex.app13550.model.eventbus

interface Event
