/*
 * Fills one product row of a purchase's details from a PurchaseAppProduct: the image through the
 * controller's downloader, the name, the formatted price and a quantity label.
 */
package com.ralvevex.app13550.recycler.holder.profile

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.model.history.PurchaseAppProduct
import com.ralvevex.app13550.util.formatPrice

class MyPurchaseInfoIngredientViewHolder(root: View, private val menuController: MenuController) : RecyclerView.ViewHolder(root) {

    private val ingredientImage: ImageView = root.findViewById<ImageView>(R.id.ingredient_image)
    private val ingredientTitle: TextView = root.findViewById<TextView>(R.id.ingredient_title)
    private val ingredientPrice: TextView = root.findViewById<TextView>(R.id.ingredient_price)
    private val ingredientsAmount: TextView = root.findViewById<TextView>(R.id.ingredients_amount)

    fun bindModel(model: PurchaseAppProduct) {

        val imageDownloader = menuController.imageDownloader
        // Unlike the staff row, the placeholder comes from the controller's main template rather
        // than from a fixed drawable.
        imageDownloader.downloadArtyGeekImage(ingredientImage, model.getImageName(), menuController.mainTemplate.getPlaceholderImage())
        ingredientTitle.text = model.getName()
        ingredientPrice.text = formatPrice(model.getCurrency(), model.getPrice())
        // The amount is the format argument of the Q_TY_WITH_NUMBER string, so the resource
        // decides the wording and where the number appears.
        ingredientsAmount.text =  ingredientsAmount.resources.getString(R.string.Q_TY_WITH_NUMBER, model.getAmount())
    }
}
