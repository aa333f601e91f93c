/*
 * Returns the first IMAGE-type file's imageName, or null when files is null or holds no image.
 */
package com.ralvevex.app13550.model.shop.productdetails.additionalproduct

import com.ralvevex.app13550.model.file.ServerAttachmentType
import com.ralvevex.app13550.model.file.geekFile.typeOfAttachment

fun AdditionalProduct.productPicture(): String? {
    return this.files?.find { it.typeOfAttachment() == ServerAttachmentType.IMAGE }?.imageName
}
