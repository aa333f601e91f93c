package com.ralvevex.app13550.model.shop.productdetails.product

import com.ralvevex.app13550.model.file.ServerAttachmentType
import com.ralvevex.app13550.model.history.WishModel
import com.ralvevex.app13550.model.file.geekFile.GeekFile
import com.ralvevex.app13550.model.file.geekFile.typeOfAttachment
import com.ralvevex.app13550.model.shop.productdetails.component.totalQuantity
import com.ralvevex.app13550.model.shop.productdetails.dimension.Dimension
import com.ralvevex.app13550.model.shop.productdetails.dimension.isOutOfStock

/**
 * A product with dimensions is out of stock when every dimension is (or it has none); one without
 * is out of stock when the units already in the cart use up its quantity.
 */
fun ProductModel.isOutOfStock(): Boolean {
    return if (hasAnyDimension) {
        dimensions?.all { it.isOutOfStock() } ?: true
    } else {
        quantityInCart >= quantity
    }
}

/**
 * The first dimension still in stock; null when there is none.
 */
fun ProductModel.firstAvailableDimension(): Dimension? {
    return dimensions?.firstOrNull { !it.isOutOfStock() }
}

/**
 * The most units a cart entry may hold: the picked dimension's stock, or the product's when none
 * is picked; never below the units the entry already holds, so its counter can show them.
 */
fun ProductModel.availableQuantity(): Int {
    val stock = pickedDimension?.quantity ?: quantity
    return maxOf(stock, quantityInCart)
}

/**
 * Free picks still left: numberOfFreeComponents minus the free units picked over all components,
 * and never below 0.
 */
fun ProductModel.availableFreeComponents(): Int {
    return (numberOfFreeComponents - components.sumOf { it.selectedFreeCount }).coerceAtLeast(0)
}

/**
 * Starts a fresh pick of components: every count goes back to 0 and each component is offered for
 * free when the product grants any free components.
 */
fun ProductModel.setupComponentFreeStatus() {
    val isFree = numberOfFreeComponents > 0
    components.forEach {
        it.selectedFreeCount = 0
        it.selectedNotFreeCount = 0
        it.isFree = isFree
    }
}

/**
 * Copies the components with at least one unit picked into pickedComponents. Each copy keeps its
 * counts and shows as free only when all of its units were picked free.
 */
fun ProductModel.fillPickedSubProducts() {
    pickedComponents = components.filter { it.totalQuantity() > 0 }.map { component ->
        component.copy().also {
            it.selectedFreeCount = component.selectedFreeCount
            it.selectedNotFreeCount = component.selectedNotFreeCount
            it.isFree = component.selectedNotFreeCount == 0
        }
    }
}

/**
 * First attached image's name; null when the product has no image.
 */
fun ProductModel.productPicture(): String? {
    return files.find { it.typeOfAttachment() == ServerAttachmentType.IMAGE }?.imageName
}

/**
 * The first attached file of any kind; null when there is none.
 */
fun ProductModel.firstFile(): GeekFile? = files.firstOrNull()

/**
 * The description texts joined by line breaks, without titles; null when there is none.
 */
fun ProductModel.simpleDescription(): String? {
    return descriptions?.takeIf { it.isNotEmpty() }?.joinToString("\n") { it.text }
}

/**
 * Every description as its title on one line and its text on the next, sections separated by a
 * blank line; empty when there is none.
 */
fun ProductModel.listFormattedDescription(): String {
    return descriptions.orEmpty().joinToString("\n\n") { "${it.title}\n${it.text}" }
}

/**
 * First attached image's name of the wished product; null when it has no image.
 */
fun WishModel.productPicture(): String? {
    return files?.find { it.typeOfAttachment() == ServerAttachmentType.IMAGE }?.imageName
}
