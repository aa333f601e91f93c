package com.ralvevex.app13550.util.optionpicker

import com.ralvevex.app13550.model.shop.DimensionsModel
import com.ralvevex.app13550.model.shop.productdetails.dimension.Dimension
import com.ralvevex.app13550.model.shop.productdetails.option.Option
import com.ralvevex.app13550.model.shop.productdetails.product.ProductModel

/**
 * The option groups still open once existedOptions are chosen: only the product's dimensions that
 * contain every chosen option are looked at, and their options are grouped by name, in the order
 * they first appear, without repeats. With nothing chosen, every group of the product is returned.
 */
fun ProductModel.getDimensionsModels(existedOptions: List<Option>): List<DimensionsModel> {
    val matchingDimensions = dimensions.orEmpty().filter { it.options.containsAll(existedOptions) }
    val optionsByName = LinkedHashMap<String, MutableList<Option>>()
    matchingDimensions.forEach { dimension ->
        dimension.options.forEach { option ->
            val groupOptions = optionsByName.getOrPut(option.name) { mutableListOf() }
            if (!groupOptions.contains(option)) {
                groupOptions.add(option)
            }
        }
    }
    return optionsByName.map { (name, options) -> DimensionsModel(title = name, options = options) }
}

/**
 * The dimension made of exactly the selected options, in any order; null while the selection
 * matches none (e.g. not every group has a choice yet).
 */
fun getDimensionByOption(productModel: ProductModel, selectedOptions: List<Option>): Dimension? =
    productModel.dimensions.orEmpty().firstOrNull {
        it.options.size == selectedOptions.size && it.options.containsAll(selectedOptions)
    }
