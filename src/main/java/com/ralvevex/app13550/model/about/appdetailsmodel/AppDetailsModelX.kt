package com.ralvevex.app13550.model.about.appdetailsmodel

/**
 * The title the business gave its terms of use; null when it set none.
 */
fun termsOfUseText(appDetails: AppDetailsModel): String? = appDetails.termsOfUse?.text
