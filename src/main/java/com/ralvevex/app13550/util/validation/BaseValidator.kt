/*
 * Common contract for form checks that report pass or fail as a Boolean.
 */
package com.ralvevex.app13550.util.validation

interface BaseValidator {

    fun isValid(): Boolean
}
