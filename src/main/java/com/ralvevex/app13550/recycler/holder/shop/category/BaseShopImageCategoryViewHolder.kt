/*
 * Extends the category row with a preview image, which is loaded center-cropped through the menu's
 * image downloader.
 */
package com.ralvevex.app13550.recycler.holder.shop.category

import android.view.View
import android.widget.ImageView

import androidx.annotation.DrawableRes

import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.model.shop.ShopCategoryModel

abstract class BaseShopImageCategoryViewHolder(itemView: View, menuController: MenuController) : BaseShopCategoryViewHolder(itemView, menuController) {

    private val categoryPreviewImage: ImageView = itemView.findViewById<ImageView>(R.id.category_image_iv)

    /**
     * super.bind runs first so the title and stored category are set before the image load starts.
     */
    override fun bind(category: ShopCategoryModel) {
        super.bind(category)

        val controller = menuController.imageDownloader
        controller.downloadArtyGeekCenterCropImageWithCenterInsidePlaceholder(category.imageName, getPlaceholderDrawable(), categoryPreviewImage)
    }

    /**
     * Each subclass returns the drawable resource shown as a centered placeholder while the image
     * loads.
     */
    @DrawableRes
    abstract fun getPlaceholderDrawable(): Int
}
