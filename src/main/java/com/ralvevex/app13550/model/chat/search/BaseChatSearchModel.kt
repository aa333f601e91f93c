/*
 * Common parent of chat search results, each giving an integer view type.
 */
package com.ralvevex.app13550.model.chat.search

abstract class BaseChatSearchModel {
    abstract val viewType: Int
}
