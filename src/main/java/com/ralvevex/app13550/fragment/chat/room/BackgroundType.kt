/*
 * Defines four background types for chat room code. This file attaches no behavior to them.
 */
package com.ralvevex.app13550.fragment.chat.room

enum class BackgroundType {
    SINGLE, TOP, MIDDLE, BOTTOM
}
