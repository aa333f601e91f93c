package com.ralvevex.app13550.db.specification

/**
 * Marker interface
 */
interface Specification
