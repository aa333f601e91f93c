package com.ralvevex.app13550.model.settings.brandgradient

/**
 * The brand colours, in gradient order, as colour ints. Built from the menu config's app colours.
 */
class BrandGradient(val gradientColors: List<Int>)
