/*
 * Carries a checked flag and an integer section id; as a data class, equality compares both
 * values.
 */
package com.ralvevex.app13550.model.eventbus

data class AddSectionToShareListEvent(val isChecked: Boolean, val sectionId: Int)
