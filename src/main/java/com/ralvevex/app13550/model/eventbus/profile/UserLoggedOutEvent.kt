/*
 * Carries no data; each instance is distinct under default identity equality.
 */
package com.ralvevex.app13550.model.eventbus.profile

class UserLoggedOutEvent
