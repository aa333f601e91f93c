package com.ralvevex.app13550.model.settings.appstyle

/**
 * The style chosen for each part of the app. mainTemplateType also selects the login and profile
 * feed templates; loginTemplateType is only for the private-app login screen.
 */
data class AppStyle(
        val mainTemplateType: TemplateType = TemplateType.BLUEBERRY,
        val feedTemplateType: TemplateType = TemplateType.BLUEBERRY,
        val shopTemplateType: TemplateType = TemplateType.BLUEBERRY,
        val galleryTemplateType: TemplateType = TemplateType.BLUEBERRY,
        val bookingTemplateType: TemplateType = TemplateType.BLUEBERRY,
        val loginTemplateType: PrivateLoginTemplateType = PrivateLoginTemplateType.LOGIN_ONE
)
