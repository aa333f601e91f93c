package com.ralvevex.app13550.model.account

import com.ralvevex.app13550.util.buildFullName

/**
 * The signed-in client as shown on the My profile screen (GET Client/AppProfile, the same reply
 * that is read as an Account). categories holds, per profile tab, the number of items it lists.
 */
data class AppProfile(
        val firstName: String? = null,
        val lastName: String? = null,
        val imageName: String? = null,
        val backgroundImage: String? = null,
        val address: AccountAddress? = null,
        val categories: List<CategoryInformationModel> = emptyList()
) {

    val fullName: String
        get() = buildFullName(firstName, lastName)
}
