package com.ralvevex.app13550.model.event

import com.google.gson.annotations.SerializedName

/**
 * One page of events; isLast is true when no later page exists.
 */
data class EventsResponseModel(
    @SerializedName("data")
    val data: List<Event> = emptyList(),
    @SerializedName("isLast")
    val isLast: Boolean = false
)
