package com.ralvevex.app13550.model.settings.appconfig

/**
 * A config without a brand section is not stored: the brand images and the storage validity
 * check both depend on it.
 */
fun isBrandValid(appConfig: AppConfig): Boolean = appConfig.brand != null

/**
 * A config without a settings section is not stored: every screen reads its feature flags.
 */
fun isSettingsValid(appConfig: AppConfig): Boolean = appConfig.settings != null
