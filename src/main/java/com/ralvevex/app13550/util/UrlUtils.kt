package com.ralvevex.app13550.util

import java.net.URLDecoder

/**
 * The decoded value of key in a "key1=value1&key2=value2" string (a uri query or fragment); null
 * when the key is absent.
 */
fun findParameterByKey(parameters: String, key: String): String? =
    parameters.split("&")
        .map { it.split("=", limit = 2) }
        .firstOrNull { it[0] == key }
        ?.let { URLDecoder.decode(it.getOrElse(1) { "" }, "UTF-8") }
