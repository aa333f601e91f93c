/*
 * Binds one proposed-product row. It loads the product picture with a placeholder, shows the name,
 * and hands price display to showListProductPrices with the currency from getValidCurrency and the
 * prices-hidden setting. Tapping the row opens the details of whichever product was bound last.
 * That product is read from a field that bind sets, so bind must run before the row can be
 * clicked.
 */
package com.ralvevex.app13550.recycler.holder.shop.productpropose

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.component.network.ImageDownloader
import com.ralvevex.app13550.model.shop.productdetails.additionalproduct.AdditionalProduct
import com.ralvevex.app13550.model.shop.productdetails.additionalproduct.productPicture
import com.ralvevex.app13550.recycler.util.getValidCurrency
import com.ralvevex.app13550.recycler.util.showListProductPrices

abstract class BaseProposeProductViewHolder(root: View, private val menuController: MenuController) : RecyclerView.ViewHolder(root) {

    private val proposedIv = root.findViewById<ImageView>(R.id.proposedIv)
    private val propositionNameTv = root.findViewById<TextView>(R.id.propositionNameTv)
    private val startFromLabelTv = root.findViewById<TextView>(R.id.startFromLabelTv)
    private val propositionPriceTv = root.findViewById<TextView>(R.id.propositionPriceTv)
    private val propositionOldPriceTv = root.findViewById<TextView>(R.id.propositionOldPriceTv)
    private val imageDownloader: ImageDownloader = menuController.imageDownloader

    /**
     * Written by every bind and read by the click listener; a click before the first bind would
     * throw UninitializedPropertyAccessException.
     */
    private lateinit var additionalProduct: AdditionalProduct

    init {
        root.setOnClickListener {
            menuController.navigationController.goProductDetails(additionalProduct.productId)
        }
    }

    open fun bind(model: AdditionalProduct) {
        additionalProduct = model
        imageDownloader.downloadArtyGeekImage(proposedIv, model.productPicture(), R.drawable.image_placeholder)
        propositionNameTv.text = model.productName
        // Falls back to the first available currency when the controller's own currency is not in
        // the configured list.
        val currency = menuController.getValidCurrency()
        val pricesHidden = menuController.appConfigStorage.appSettings.isPricesHidden
        showListProductPrices(pricesHidden, model, currency, startFromLabelTv, propositionPriceTv, propositionOldPriceTv)
    }
}
