/*
 * Shows product details in the Substance style on top of BaseProductDetailsFragment. It styles the
 * toolbar, the add-to-cart button and the description frame with the brand gradient, and it wires
 * taps on the photo, the option controls and the description. Once the product arrives, it lays
 * out the photos: none or one go into a single card image, and two or more go into a collage view.
 * The setTitle and setCurrentItem overrides are empty, so the toolbar shows no title.
 */
package com.ralvevex.app13550.fragment.shop.productdetails

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import com.ralvevex.app13550.R
import com.ralvevex.app13550.fragment.shop.productdetails.base.BaseProductDetailsFragment
import com.ralvevex.app13550.model.adapter.ToServerAttachmentConverter
import com.ralvevex.app13550.model.file.geekFile.GeekFile
import com.ralvevex.app13550.model.settings.brandgradient.colors
import com.ralvevex.app13550.model.shop.productdetails.product.isOutOfStock
import com.ralvevex.app13550.util.extension.android.colorizeBackgroundStroke
import com.ralvevex.app13550.util.extension.android.gone
import com.ralvevex.app13550.util.extension.android.visible
import com.ralvevex.app13550.util.extension.android.visibleIf
import com.ralvevex.app13550.util.initSubstanceToolbar
import com.ralvevex.app13550.util.stylefactory.substanceButtonBg
import com.ralvevex.app13550.view.collage.SubstanceCollageView
import com.ralvevex.app13550.view.substance.SubstanceToolbarLayout

class SubstanceProductDetailsFragment : BaseProductDetailsFragment() {

    /**
     * Lazy, so the drawable loads on first use, which needs an attached fragment because context!!
     * throws otherwise.
     */
    override val wishIcon by lazy {
        ContextCompat.getDrawable(context!!, R.drawable.ic_wishlist_substance)
    }
    override val wishPressedIcon by lazy {
        ContextCompat.getDrawable(context!!, R.drawable.ic_wishlist_substance_pressed)
    }
    override fun getMenuLayoutId() = R.menu.menu_substance_cart
    override fun getLayoutId() = R.layout.fragment_product_details_substance

    override var isPickerVisible: Boolean = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val substanceToolbarLayout = view.findViewById<SubstanceToolbarLayout>(R.id.substanceToolbar)
        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        initSubstanceToolbar(menuController, substanceToolbarLayout, toolbar)
        itemPickerView.setTitleVisibility(false)
        addToCartBtn.background = substanceButtonBg(resources, menuController.brandGradient)
        val productDetailsContainer = view.findViewById<FrameLayout>(R.id
                .productDetailsContainer)
        // The stroke takes the gradient's first color, so the brand gradient must have at least
        // one color.
        productDetailsContainer.colorizeBackgroundStroke(menuController.brandGradient.colors()[0])
        // These run after initSubstanceToolbar and leave the toolbar with no title, and the empty
        // setTitle below keeps it that way.
        requireView().findViewById<SubstanceToolbarLayout>(R.id.substanceToolbar).setTitleDisable()
        requireView().findViewById<Toolbar>(R.id.toolbar).title = null

        initClickListener()
    }

    override fun setTitle(title: String) {

    }

    private fun initClickListener() {
        requireView().findViewById<CardView>(R.id.productPhotoCv).setOnClickListener {
            onPhotoClicked()
        }

        // The options label and the filter icon both open the same item picker, shown through the
        // child fragment manager.
        requireView().findViewById<TextView>(R.id.optionsLabel).setOnClickListener {
            onPickerClicked()
        }

        requireView().findViewById<ImageView>(R.id.filterImageIv) .setOnClickListener {
            onPickerClicked()
        }

        // descriptions!! throws if the product has none, but onProductReceived hides this frame
        // when descriptions are null or empty.
        requireView().findViewById<FrameLayout>(R.id.productDetailsContainer).setOnClickListener {
            menuController.navigationController.goAboutProduct(productModel.descriptions!!)
        }
    }

    private fun onPhotoClicked() {
        // If the product has no files the tap is ignored, otherwise the gallery opens at index 0
        // from the photo view.
        if (productModel.files.isNotEmpty()) {
            menuController.navigationController.goFullScreenGallery(
                    requireView().findViewById<ImageView>(R.id.productPhotoIv),
                    productModel.files, 0)
        }
    }

    private fun onPickerClicked() {
        itemPickerView.showPicker(childFragmentManager)
    }

    override fun onProductReceived() {
        super.onProductReceived()
        initProductPhotos()
        // The dimension row is hidden when the product has no dimensions or is out of stock, and
        // nothing here shows it again.
        if (!productModel.hasAnyDimension || productModel.isOutOfStock())
            requireView().findViewById<LinearLayout>(R.id.dimensionPickedContainer).gone()
        // The description frame is visible only when descriptions are non-empty and isOutOfStock
        // is false.
        requireView().findViewById<FrameLayout>(R.id.productDetailsContainer)
                .visibleIf(!productModel.descriptions.isNullOrEmpty() && !isOutOfStock)
    }

    private fun initProductPhotos() {
        // The cast assumes every entry in files is a GeekFile.
        val attachments = ToServerAttachmentConverter().convert(productModel.files as List<GeekFile>)
        // The collage is used only for more than one photo
        val photos = attachments.let { it -> if (it.size > 1) it else null }
        if (photos == null) {
            requireView().findViewById<SubstanceCollageView>(R.id.substanceCollageView).gone()
            requireView().findViewById<CardView>(R.id.productPhotoCv).visible()
            if (attachments.isNotEmpty()) {
                menuController.imageDownloader.downloadArtyGeekImage(requireView().findViewById(R.id
                        .productPhotoIv), attachments.first().fileName, R.drawable.ic_substance_placeholder)
            } else {
                val photoIv = requireView().findViewById<ImageView>(R.id.productPhotoIv)
                photoIv.scaleType = ImageView.ScaleType.FIT_CENTER
                photoIv.setImageDrawable(ContextCompat.getDrawable(photoIv.context!!, R.drawable
                        .ic_substance_placeholder))
            }
        } else {
            // In this branch the collage gets the menu controller, then the photos, and the card's
            // visibility is left as it is.
            requireView().findViewById<SubstanceCollageView>(R.id.substanceCollageView).let { view ->
                view.setMenuController(menuController)
                view.setAttachments(photos)
            }
        }
    }

    /**
     * Empty, so current-item updates have no effect in this layout.
     */
    override fun setCurrentItem(position: Int) { }

    companion object {
        @JvmStatic
        fun newInstance(productId: Int): SubstanceProductDetailsFragment = SubstanceProductDetailsFragment().apply {
            arguments = getArgumentsBundle(productId)
        }
    }

}
