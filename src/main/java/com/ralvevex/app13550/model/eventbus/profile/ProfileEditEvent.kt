/*
 * Has no properties; instances compare by identity, not by content.
 */
package com.ralvevex.app13550.model.eventbus.profile

class ProfileEditEvent
