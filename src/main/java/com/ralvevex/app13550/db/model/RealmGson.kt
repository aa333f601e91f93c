package com.ralvevex.app13550.db.model

import com.google.gson.Gson
import com.ralvevex.app13550.component.module.RestModule

/**
 * The app's own Gson set-up (Joda adapters, snake_case keys), used by the Realm models that keep a
 * deep app model as one JSON string.
 */
internal val realmGson: Gson by lazy { RestModule().provideGson() }
