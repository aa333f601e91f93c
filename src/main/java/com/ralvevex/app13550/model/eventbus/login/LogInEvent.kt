/*
 * Empty event class; the type itself is the only information sent.
 */
package com.ralvevex.app13550.model.eventbus.login

class LogInEvent
