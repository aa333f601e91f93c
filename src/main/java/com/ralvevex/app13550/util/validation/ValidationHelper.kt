/*
 * Combines validators into one. all() stops at the first failure, so later validators neither show
 * nor clear their errors, and an empty list passes.
 */
package com.ralvevex.app13550.util.validation

class ValidationHelper : BaseValidator {

    private val validators = mutableListOf<BaseValidator>()

    override fun isValid(): Boolean {
        return validators.all { it.isValid() }
    }

    fun add(validator: BaseValidator): ValidationHelper {
        validators.add(validator)
        return this
    }

}
