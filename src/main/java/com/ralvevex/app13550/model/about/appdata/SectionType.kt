package com.ralvevex.app13550.model.about.appdata

/**
 * The contact sections of the About us screen.
 */
enum class SectionType {
    LOCATION,
    PHONE,
    EMAIL
}
