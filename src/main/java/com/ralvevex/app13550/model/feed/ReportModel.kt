package com.ralvevex.app13550.model.feed

import com.google.gson.annotations.SerializedName

/**
 * Request body reporting post feedId; reportType is the index of the chosen reason.
 */
class ReportModel(
    @SerializedName("feedId")
    val feedId: Int,
    @SerializedName("reportType")
    val reportType: Int
)
