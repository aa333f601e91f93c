/*
 * Chooses which coefficient set WaveBackgroundView uses to bend its edge.
 */
package com.ralvevex.app13550.view.animation

enum class BendDirection {START, END}
