/*
 * Empty marker class; receivers can tell it apart only by its type.
 */
package com.ralvevex.app13550.model.eventbus.shop

class GoToSubCategoriesEvent
