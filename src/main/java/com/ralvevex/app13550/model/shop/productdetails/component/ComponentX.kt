package com.ralvevex.app13550.model.shop.productdetails.component

import com.ralvevex.app13550.model.file.ServerAttachmentType
import com.ralvevex.app13550.model.file.geekFile.typeOfAttachment

/**
 * First attached image's name; null when files is null or holds no image.
 */
fun Component.productPicture(): String? {
    return files?.find { it.typeOfAttachment() == ServerAttachmentType.IMAGE }?.imageName
}

/**
 * Units picked so far, free and paid together.
 */
fun Component.totalQuantity(): Int = selectedFreeCount + selectedNotFreeCount

/**
 * Offers the component for free or not. Only a component that costs something in the given
 * currency is marked free; one priced 0 there stays unmarked, as there is nothing to waive.
 */
fun Component.setIsFree(isFree: Boolean, currencyId: Int) {
    this.isFree = isFree && regularPrice(currencyId) > 0.0
}
