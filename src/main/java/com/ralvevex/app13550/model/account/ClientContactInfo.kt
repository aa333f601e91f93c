package com.ralvevex.app13550.model.account

/**
 * Body of PUT Client/ContactInfo. Fields of sections the dialog did not show stay null and are
 * left out of the JSON.
 */
class ClientContactInfo {
    var firstName: String? = null
    var lastName: String? = null
    var phoneNumber: String? = null
    var email: String? = null
}
