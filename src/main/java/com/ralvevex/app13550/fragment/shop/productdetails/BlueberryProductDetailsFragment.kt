/*
 * Blueberry-styled product details screen on BaseProductDetailsFragment. Setup in onViewCreated
 * styles the toolbar, titles the item picker, tints the add-to-cart background with the brand
 * color, and attaches click listeners for the description and ingredients rows. Those listeners
 * read productModel only when tapped. onProductReceived runs the base handling first, then reads
 * productModel. It shows the ingredients row, fills the photo pager and shows the description row
 * according to the loaded product.
 */
package com.ralvevex.app13550.fragment.shop.productdetails

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.ViewFlipper

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat

import com.ralvevex.app13550.R
import com.ralvevex.app13550.adapter.PhotosAdapter
import com.ralvevex.app13550.fragment.shop.productdetails.base.BaseProductDetailsFragment
import com.ralvevex.app13550.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app13550.util.preventMultipleClick
import com.ralvevex.app13550.util.extension.android.colorizeDrawable
import com.ralvevex.app13550.util.extension.android.visibleIf
import com.duolingo.open.rtlviewpager.RtlViewPager

import timber.log.Timber

class BlueberryProductDetailsFragment : BaseProductDetailsFragment() {

    /**
     * Loaded once on first access. That first access needs the fragment attached, or context!!
     * throws.
     */
    override val wishIcon: Drawable? by lazy {
        ContextCompat.getDrawable(context!!,
                R.drawable.ic_wishlist_substance);
    }

    override fun getLayoutId(): Int = R.layout.fragment_product_details_blueberry

    override fun getMenuLayoutId(): Int = R.menu.menu_blueberry_cart

    /**
     * Unlike wishIcon, this getter fetches and tints a drawable on every access, using the current
     * brand color.
     */
    override val wishPressedIcon: Drawable?
        get() = ContextCompat.getDrawable(context!!,
                R.drawable.ic_wishlist_pressed)?.apply {
            colorizeDrawable(menuController.brandColor)
        }

    /**
     * The picker is always reported visible for this style.
     */
    override val isPickerVisible: Boolean = true

    override fun setCurrentItem(position: Int) {
        view!!.findViewById<RtlViewPager>(R.id.productsViewPager)
                .let { it.currentItem = position }
    }

    override fun setTitle(title: String) {
        view!!.findViewById<Toolbar>(R.id.toolbar).let {
            it.title = title
        }
    }

    /**
     * The base handling runs before any productModel field is read here.
     */
    override fun onProductReceived() {
        super.onProductReceived()

        initIngredients()
        initProductPhotosViewPager()

        view!!.findViewById<LinearLayout>(R.id.productDetailsContainer).let {
            // Shown only when descriptions has at least one entry. That is what the click
            // listener's descriptions!! depends on.
            it.visibleIf(!productModel.descriptions.isNullOrEmpty())
        }
    }

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)

        root.findViewById<Toolbar>(R.id.toolbar).apply {
            val statusBar = root.findViewById<View>(R.id.statusBar)
            initEssentialStyleToolbarAndStatusBar(menuController, this, statusBar)
        }

        // The picker title is shown for this style.
        itemPickerView.apply {
            setTitle(R.string.CHOOSE_CHARACTERISTIC)
            setTitleVisibility(true)
        }

        addToCartBtn.background.colorizeDrawable(menuController.brandColor)

        // productModel is read at tap time, so the listener can be set before the product arrives.
        root.findViewById<LinearLayout>(R.id.productDetailsContainer).setOnClickListener {
            menuController.navigationController
                    .goAboutProduct(productModel.descriptions!!)
        }

        addToCartBtn.background.colorizeDrawable(menuController.brandColor)

        root.findViewById<LinearLayout>(R.id.ingredientsContainer).setOnClickListener {
            onGoToIngredientsClicked()
        }
    }

    private fun initProductPhotosViewPager() {
        Timber.d("initProductPhotosViewPager")
        // With null or empty files the method returns early. The flipper then stays on its first
        // child and no adapter is set.
        if (productModel.files == null || productModel.files!!.isEmpty()) {
            return
        }
        // Advances the flipper to the child holding the pager.
        view!!.findViewById<ViewFlipper>(R.id.photoViewFlipper).showNext()

        val pager = view!!.findViewById<RtlViewPager>(R.id.productsViewPager)

        val photosAdapter = PhotosAdapter(pager,
                productModel.files!!,
                this,
                menuController)

        pager.currentItem = 0
        pager.adapter = photosAdapter
        photosAdapter.showPlayButtonAnimation()
    }

    private fun onGoToIngredientsClicked() {
        Timber.d("onGoToIngredientsClicked")

        // Guards the row against repeated taps before navigating.
        view!!.findViewById<LinearLayout>(R.id.ingredientsContainer).preventMultipleClick()

        goToIngredients()
    }

    private fun initIngredients() {
        view!!.findViewById<LinearLayout>(R.id.ingredientsContainer)
                .apply {
                    // For example, two components and in stock shows the row, while no components
                    // or out of stock hides it.
                    visibleIf(productModel.components.isNotEmpty() && !isOutOfStock)
                }
    }

    companion object {

        val TAG: String = BlueberryProductDetailsFragment::class.java.simpleName

        @JvmStatic
        fun newInstance(productId: Int): BlueberryProductDetailsFragment {
            val fragment = BlueberryProductDetailsFragment()
            fragment.arguments = fragment.getArgumentsBundle(productId)
            return fragment
        }
    }
}
