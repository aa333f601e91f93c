/*
 * Shows a product's photos as a swipeable card stack with a page indicator, plus its category,
 * description, related-product count and an options picker, on top of the shared product-details
 * base fragment. onViewCreated builds the photo adapter and card stack before handing over to the
 * base class, then styles the toolbar and the cart button. When the base class calls
 * onProductReceived, the photos go into the adapter and the indicator is built from the adapter's
 * count and the stack's top index. Card events keep the indicator in step with the stack and
 * rebind the adapter once every card has been swiped away.
 */
package com.ralvevex.app13550.fragment.shop.productdetails

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

import com.ralvevex.app13550.R
import com.ralvevex.app13550.fragment.shop.productdetails.base.BaseProductDetailsFragment
import com.ralvevex.app13550.model.shop.productdetails.product.isOutOfStock
import com.ralvevex.app13550.model.shop.productdetails.product.listFormattedDescription
import com.ralvevex.app13550.recycler.adapter.shop.VioletProductPhotoAdapter
import com.ralvevex.app13550.util.extension.android.colorizeDrawable
import com.ralvevex.app13550.util.extension.android.gone
import com.ralvevex.app13550.util.extension.android.visibleIf
import com.ralvevex.app13550.util.extension.isEmptyOrNullCollection
import com.ralvevex.app13550.util.initVioletToolbarAndStatusBar
import com.ralvevex.app13550.view.DrawablePagerNavigator
import com.yuyakaido.android.cardstackview.CardStackView
import com.yuyakaido.android.cardstackview.SwipeDirection

import kotlinx.android.synthetic.main.fragment_product_details_violet.*

import kotlin.math.abs
import kotlin.math.max

class VioletProductDetailsFragment : BaseProductDetailsFragment() {

    companion object {
        val TAG: String = VioletProductDetailsFragment::class.java.simpleName

        /**
         * The base class's getArgumentsBundle builds the arguments that carry the product id.
         */
        fun newInstance(productId: Int): VioletProductDetailsFragment {
            val fragment = VioletProductDetailsFragment()
            val arguments = fragment.getArgumentsBundle(productId)
            fragment.arguments = arguments
            return fragment
        }
    }

    private lateinit var adapter: VioletProductPhotoAdapter

    override val isPickerVisible: Boolean = false

    /**
     * The getDrawable call uses context!!, so the first read of either icon must happen while the
     * fragment is attached.
     */
    override val wishIcon: Drawable? by lazy {
        ContextCompat.getDrawable(context!!, R.drawable.ic_violet_product_like_not_pressed)
    }

    override val wishPressedIcon: Drawable? by lazy {
        ContextCompat.getDrawable(context!!, R.drawable.ic_violet_product_like_pressed)
    }

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        // Runs before the base call so the lateinit adapter and the stack listener exist before
        // the base class does its own view setup.
        setupCardStackView()
        super.onViewCreated(root, savedInstanceState)

        val menuController = menuController
        initVioletToolbarAndStatusBar(menuController, toolbar, statusBar)

        val background = addToCartBtn.background
        background.colorizeDrawable(menuController.brandColor)
    }

    private fun setupCardStackView() {
        adapter = VioletProductPhotoAdapter(context!!, menuController)

        stackView.setAdapter(adapter)
        stackView.setCardEventListener(cardEventListener)
    }

    /**
     * Binding the same adapter again makes the stack lay out its cards afresh, so the photos can
     * be browsed again after the last one is swiped.
     */
    fun resetStackView() {
        stackView.setAdapter(adapter)
    }

    override fun setCurrentItem(position: Int) {
        // Not implemented
    }

    /**
     * The passed title is ignored, and the toolbar shows the product's category name instead.
     */
    override fun setTitle(title: String) {
        toolbar.title = productModel.categoryName
    }

    override fun onProductReceived() {
        super.onProductReceived()
        addProductPhotos()
        setupProductDetailsText()

        categoryNameTv.text =
            getString(R.string.CATEGORY_LABEL, productModel.categoryName)

        initAdditionalProductCount()
        initOptionsPickerCard()

        val context = context!!
        // mutate() gives this drawable its own state, so the tint does not spread to other users
        // of the same resource.
        val thumbDrawable = ContextCompat.getDrawable(context, R.drawable.page_indicator_thumb)!!
        thumbDrawable.mutate()
        val wrappedDrawable = DrawableCompat.wrap(thumbDrawable)
        DrawableCompat.setTint(wrappedDrawable, ContextCompat.getColor(context, R.color.battleship_grey_text))
        val navigator = DrawablePagerNavigator(indicator.context, wrappedDrawable)
        // Reads the adapter count after addProductPhotos has filled it, so the order of calls
        // above matters.
        navigator.itemsCount = adapter.count
        navigator.position = stackView.topIndex
        indicator.navigator = navigator
        // The thumb can only be placed once the indicator has been measured, so syncing waits for
        // the next layout pass.
        indicator.viewTreeObserver.addOnGlobalLayoutListener(updateThumbPositionListener)
    }

    private fun initOptionsPickerCard() {
        chooseOptionsCardView.visibleIf(productModel.hasAnyDimension && !productModel.isOutOfStock())
        chooseOptionsCardView.setOnClickListener {
            itemPickerView.showPicker(childFragmentManager)
        }
    }

    private val updateThumbPositionListener = object : ViewTreeObserver.OnGlobalLayoutListener {

        override fun onGlobalLayout() {
            // Removed first so the sync runs only once for each registration.
            indicator.viewTreeObserver.removeOnGlobalLayoutListener(this)
            val navigator = indicator.navigator as DrawablePagerNavigator
            navigator.syncUi()
        }
    }

    private fun initAdditionalProductCount() {
        val additionalProducts = productModel.additionalProducts
        val productsForSet = productModel.productsForSet
        if (!additionalProducts.isEmptyOrNullCollection() || !productsForSet.isEmptyOrNullCollection()) {
            // Set items win when there are any: with 5 additional and 2 set items the count is 2,
            // and with 3 additional and no set items it is 3. The plural word is chosen for that
            // same number.
            val productsAmount = if (productsForSet.isEmptyOrNullCollection()) additionalProducts.size else productsForSet.size
            recomendedProductsCountTv.text = getString(R.string.PROPOSAL_COUNT, productsAmount,
                resources.getQuantityText(R.plurals.ITEM_ARROW, productsAmount))
        }
    }

    private fun setupProductDetailsText() {
        val descriptions = productModel.descriptions
        // With no descriptions, both the text and its label are hidden, and formatting is skipped.
        if (descriptions.isNullOrEmpty()) {
            descriptionExpandableTv.gone()
            descriptionLabel.gone()
            return
        }

        descriptionExpandableTv.text = productModel.listFormattedDescription()
    }

    private val cardEventListener = object : CardStackView.CardEventListener {

        override fun onCardDragging(percentX: Float, percentY: Float) {
            // Takes the larger of the two drag amounts, so a drag of (-0.3, 0.6) moves the
            // indicator 0.6 of the way from the top card.
            val percent = max(abs(percentX), abs(percentY))
            indicator.onPageScrolled(stackView.topIndex, percent, -1)
        }

        override fun onCardSwiped(direction: SwipeDirection?) {
            val topIndex = stackView.topIndex
            val lastChildIndex = adapter.count - 1
            indicator.onPageSelected(topIndex)
            // With 4 photos, lastChildIndex is 3, so a topIndex of 4 means every card is gone and
            // the stack is refilled.
            if (topIndex > lastChildIndex) {
                resetStackView()
            }
        }

        override fun onCardReversed() {
            indicator.onPageSelected(stackView.topIndex)
        }

        override fun onCardMovedToOrigin() {
            indicator.onPageSelected(stackView.topIndex)
        }

        override fun onCardClicked(index: Int) {
            // The shared image view may be null if no view is found for that index. The index lets
            // the gallery open on the same photo.
            val imageView = adapter.getView(index)?.findViewById<ImageView>(R.id.imageView)
            menuController.navigationController.goFullScreenGallery(imageView, productModel.files, index)
        }
    }

    private fun addProductPhotos() {
        val photos = productModel.files
        adapter.addAll(photos)
        // Swiping and the indicator need at least two photos, and the placeholder appears only
        // when there are none.
        stackView.setSwipeEnabled(photos.size > 1)
        indicator.visibleIf(photos.size > 1)
        productPhotoPlaceholder.visibleIf(photos.isEmpty())
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_product_details_violet
    }

    override fun getMenuLayoutId(): Int {
        return R.menu.menu_blueberry_cart
    }
}
