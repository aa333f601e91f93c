/*
 * Shortcut that builds a ResettableLazy for use with "by" delegation.
 */
@file:JvmName("ResettableLazyKt")

package com.ralvevex.app13550.util

fun <PROPTYPE> resettableLazy(manager: ResettableLazyManager, init: () -> PROPTYPE) = ResettableLazy(manager, init)
