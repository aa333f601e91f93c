package com.ralvevex.app13550.model.shop

/**
 * Posted by the shopping dialog when the user chooses to go to the cart; the screen that opened
 * the dialog adds its product and navigates.
 */
class GoToCartEvent
