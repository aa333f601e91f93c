/*
 * Fieldless event class whose type alone serves as the signal.
 */
package com.ralvevex.app13550.model.eventbus.profile

class UserLoggedInEvent
