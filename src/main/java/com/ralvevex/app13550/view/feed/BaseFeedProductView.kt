/*
 * Binds a feed entry that carries a product. It shows the product name, its prices (formatted with
 * the billing currency unless prices are hidden), the first photo and a buy button. init finds the
 * views and makes this view the click listener for both the photo and the buy button. A tap on
 * either opens the product details, unless the product is deleted. Subclasses style the buy button
 * and supply the placeholder image.
 */
package com.ralvevex.app13550.view.feed

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.ralvevex.app13550.R
import com.ralvevex.app13550.model.feed.FeedModel
import com.ralvevex.app13550.recycler.util.getValidCurrency
import com.ralvevex.app13550.recycler.util.showListProductPrices

abstract class BaseFeedProductView
@JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseFeedView(context, attrs, defStyleAttr), View.OnClickListener {

    private lateinit var photoView: ImageView
    private lateinit var productName: TextView
    private lateinit var productPrice: TextView
    private lateinit var buyProductButton: TextView

    override fun init() {
        super.init()
        photoView = findViewById(R.id.photo)
        productName = findViewById(R.id.product_name)
        productPrice = findViewById(R.id.product_price)
        buyProductButton = findViewById(R.id.product_buy)
        buyProductButton.setOnClickListener(this)
        photoView.setOnClickListener(this)
    }

    override fun bindModel(model: FeedModel) {
        super.bindModel(model)
        initBuyButton(buyProductButton)
        val billingCurrency = menuController.getValidCurrency()
        val isPricesHidden = menuController.appConfigStorage.appSettings.isPricesHidden
        // The !! throws if the entry has no product data.
        model.productModel!!.also {
            showListProductPrices(isPricesHidden, it, billingCurrency, null, productPrice, null)
            productName.text = it.name
            // A product with no files falls back to an empty name, and that empty name switches
            // the scale type to FIT_CENTER below.
            val photoName = it.files.firstOrNull()?.imageName ?: ""
            menuController.imageDownloader.downloadArtyGeekImage(photoView, photoName, getPlaceholderId())
            // INVISIBLE hides a deleted product's buy button but keeps its space in the layout.
            buyProductButton.visibility = if (it.isDeleted) View.INVISIBLE else View.VISIBLE
            photoView.scaleType = if (photoName.isEmpty()) ImageView.ScaleType.FIT_CENTER else ImageView.ScaleType.CENTER_CROP
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.photo, R.id.product_buy -> {
                // feedModel is read again at click time, so a tap on a deleted product does
                // nothing, whether it lands on the photo or the buy button.
                if (!feedModel.productModel!!.isDeleted) {
                    menuController.navigationController.goProductDetails(feedModel.productModel!!.id)
                }
            }
        }
    }

    protected abstract fun getPlaceholderId(): Int
    protected abstract fun initBuyButton(buyButton: TextView)
}
