package com.ralvevex.app13550.model.shop.productdetails.option

/**
 * Marks an option the dimension picker shows as chosen.
 */
enum class PickerValueState {
    SELECTED
}
