/*
 * Every field has a default, so the class also has a no-argument constructor. A field missing from
 * the reply keeps its empty or null value.
 */
package com.ralvevex.app13550.model.about.appdetailsmodel

import com.ralvevex.app13550.model.Location
import com.ralvevex.app13550.model.about.DailySchedule
import com.ralvevex.app13550.model.about.SocialLink
import com.ralvevex.app13550.model.about.TermsOfUse

/**
 * The business shown on the About us screen (GET AppDetails/AppV2/{appId}). imageName,
 * imageIconName and coverPhoto are server image names.
 */
data class AppDetailsModel(
        val name: String = "",
        val description: String = "",
        val email: String = "",
        val imageName: String? = null,
        val imageIconName: String? = null,
        val coverPhoto: String? = null,
        val locations: List<Location> = emptyList(),
        val phoneNumbers: List<PhoneNumber> = emptyList(),
        val socialLinks: List<SocialLink> = emptyList(),
        val dailySchedules: List<DailySchedule> = emptyList(),
        val timeOffsetInHours: Int = 0,
        val isShopAvailableAllTime: Boolean? = null,
        val termsOfUse: TermsOfUse? = null
) {

    /**
     * Each entry of phoneNumbers is this object rather than a bare string; a missing number is an
     * empty string.
     */
    data class PhoneNumber(
            val phoneNumber: String = ""
    )
}
