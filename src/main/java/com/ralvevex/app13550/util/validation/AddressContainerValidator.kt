/*
 * Adapts a BaseAddressContainer to BaseValidator by passing the check on to its areInputsValid.
 */
package com.ralvevex.app13550.util.validation

import com.ralvevex.app13550.view.deliveryaddress.BaseAddressContainer

class AddressContainerValidator(private val addressContainer: BaseAddressContainer) : BaseValidator {

    override fun isValid(): Boolean {
        return addressContainer.areInputsValid()
    }
}
