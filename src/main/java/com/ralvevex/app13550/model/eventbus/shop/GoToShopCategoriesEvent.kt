/*
 * Bodiless marker class whose type alone is the signal carried.
 */
package com.ralvevex.app13550.model.eventbus.shop

class GoToShopCategoriesEvent
