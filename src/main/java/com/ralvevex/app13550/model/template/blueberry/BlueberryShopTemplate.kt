/*
 * Gives the shop screens their Blueberry look by filling in the hooks of AbstractShopTemplate.
 * Some hooks inflate a Blueberry item layout and wrap it in a view holder; others return Blueberry
 * fragment instances for categories, product lists, details, ingredients, cart, checkout and the
 * shopping and login dialogs. Colors come from the MenuController's brandColor, either as
 * ColorStateLists or as a filled button background. The class keeps no fields, and each method
 * builds a new object only from its arguments, so the hooks can be called in any order. Several
 * get/create pairs (propose product, shop category, delivery provider) inflate the same layout
 * into the same holder type, so a change to one should be copied to its pair.
 */
package com.ralvevex.app13550.model.template.blueberry

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.fullscreenimagegallery.EssentialFullscreenImageGalleryActivity
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.fragment.account.logindialog.BaseLoginDialogFragment
import com.ralvevex.app13550.fragment.account.logindialog.BlueberryLoginDialogFragment
import com.ralvevex.app13550.fragment.shop.category.BaseShopCategoriesFragment
import com.ralvevex.app13550.fragment.shop.category.BlueberryShopCategoriesFragment
import com.ralvevex.app13550.fragment.shop.finalize.BaseFinalizePurchaseFragment
import com.ralvevex.app13550.fragment.shop.finalize.BlueberryFinalizePurchaseFragment
import com.ralvevex.app13550.fragment.shop.mycart.BaseCartFragment
import com.ralvevex.app13550.fragment.shop.mycart.BlueberryCartFragment
import com.ralvevex.app13550.fragment.shop.productdetails.BlueberryProductDetailsFragment
import com.ralvevex.app13550.fragment.shop.productdetails.aboutproduct.BaseAboutProductFragment
import com.ralvevex.app13550.fragment.shop.productdetails.aboutproduct.BlueberryAboutProductFragment
import com.ralvevex.app13550.fragment.shop.productdetails.base.BaseProductDetailsFragment
import com.ralvevex.app13550.fragment.shop.productlist.BaseProductListFragment
import com.ralvevex.app13550.fragment.shop.productlist.BlueberryProductListFragment
import com.ralvevex.app13550.fragment.shop.shoppingdialog.BaseShoppingDialogFragment
import com.ralvevex.app13550.fragment.shop.shoppingdialog.BlueberryShoppingDialogFragment
import com.ralvevex.app13550.fragment.shop.subproduct.BaseIngredientsListFragment
import com.ralvevex.app13550.fragment.shop.subproduct.BlueberryIngredientsListFragment
import com.ralvevex.app13550.model.file.geekFile.GeekFile
import com.ralvevex.app13550.model.shop.ShopCategoryModel
import com.ralvevex.app13550.model.shop.productdetails.Description
import com.ralvevex.app13550.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13550.model.template.abstracttemplate.AbstractShopTemplate
import com.ralvevex.app13550.recycler.adapter.shop.BlueberryProductAdapter
import com.ralvevex.app13550.recycler.adapter.shop.FilterableProductsListAdapter
import com.ralvevex.app13550.recycler.holder.payment.BasePaymentTypeViewHolder
import com.ralvevex.app13550.recycler.holder.payment.BlueberryPaymentTypeViewHolder
import com.ralvevex.app13550.recycler.holder.shop.cart.BaseCartViewHolder
import com.ralvevex.app13550.recycler.holder.shop.cart.BlueberryCartViewHolder
import com.ralvevex.app13550.recycler.holder.shop.category.BaseShopCategoryViewHolder
import com.ralvevex.app13550.recycler.holder.shop.category.BlueberryShopImageCategoryViewHolder
import com.ralvevex.app13550.recycler.holder.shop.dimensionpicker.BlueberryDimensionsColorViewHolder
import com.ralvevex.app13550.recycler.holder.shop.dimensionpicker.BlueberryDimensionsTextViewHolder
import com.ralvevex.app13550.recycler.holder.shop.finalize.BaseDeliveryProviderViewHolder
import com.ralvevex.app13550.recycler.holder.shop.productpropose.BaseProposeProductViewHolder
import com.ralvevex.app13550.recycler.holder.shop.productpropose.BlueberryProposeProductViewHolder
import com.ralvevex.app13550.util.colorizeButtons
import com.ralvevex.app13550.util.stylefactory.filledRoundedButtonBg

/**
 * Has no state of its own, so one instance can serve every shop screen that asks the template for
 * layouts, holders or fragments.
 */
class BlueberryShopTemplate : AbstractShopTemplate() {

    /**
     * Uses a horizontal list that is not reversed, so the first dimension option appears at the
     * start of a single row and later options follow it.
     */
    override fun getDimensionsLayoutManager(context: Context): RecyclerView.LayoutManager {
        return LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
    }

    override fun getProposeProductViewHolder(layoutInflater: LayoutInflater, parent: ViewGroup,
                                             menuController: MenuController): BaseProposeProductViewHolder {
        // Passing parent with attachToRoot false lets the layout params of the XML root apply,
        // while the RecyclerView attaches the view itself when it binds the holder.
        val view = layoutInflater.inflate(R.layout.item_product_propose, parent, false)
        return BlueberryProposeProductViewHolder(view, menuController)
    }

    override fun initConfirmPickButton(confirmPickBtn: Button, menuController: MenuController,
                                        resources: Resources) {
        // Tints the button through the shared colorizeButtons helper, using the brand color the
        // MenuController reports at the moment of the call.
        colorizeButtons(menuController.brandColor, confirmPickBtn)
    }

    override fun getShopCategoriesViewHolder(inflater: LayoutInflater, parent: ViewGroup,
                                             menuController: MenuController, internalCategory: Boolean): BaseShopCategoryViewHolder {
        // Uses the same layout and holder class as createShopCategoriesViewHolder, so both hooks
        // give categories an identical look.
        val view = inflater.inflate(R.layout.item_shop_category_blueberry, parent, false)
        return BlueberryShopImageCategoryViewHolder(view, menuController)
    }

    override fun getDimensionTextViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.item_blueberry_dimension_text, parent, false)
        return BlueberryDimensionsTextViewHolder(view)
    }

    override fun getDimensionColorViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.item_blueberry_dimension_color, parent, false)
        return BlueberryDimensionsColorViewHolder(view)
    }

    override fun getDeliveryProviderViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseDeliveryProviderViewHolder {
        val view = inflater.inflate(R.layout.item_delivery_provider_blueberry, parent, false)
        // No Blueberry holder subclass is used here, so the Blueberry styling of a delivery
        // provider row comes only from this layout, which must suit
        // BaseDeliveryProviderViewHolder.
        return BaseDeliveryProviderViewHolder(view)
    }

    override fun createCategoriesFragment(): BaseShopCategoriesFragment {
        return BlueberryShopCategoriesFragment.newInstance()
    }

    override fun createProductOptionBackgroundColors(context: Context, menuController: MenuController): ColorStateList {
        // ColorStateList takes the first state set that matches. A checked option is filled with
        // brandColor, and any unchecked option falls to the second row and shows
        // grey_color_background.
        val states = arrayOf(intArrayOf(android.R.attr.state_checked),
                intArrayOf(-android.R.attr.state_checked))
        val colors = intArrayOf(menuController.brandColor,
                ContextCompat.getColor(context, R.color.grey_color_background))
        return ColorStateList(states, colors)
    }

    override fun createProductOptionTextColors(context: Context, menuController: MenuController): ColorStateList {
        // Order matters because the first matching row wins. Checked and enabled gives brandColor,
        // and unchecked and enabled gives the secondary text color. A disabled option, checked or
        // not, fails both enabled rows and reaches the third, so it shows the inactive color.
        val states = arrayOf(
                intArrayOf(android.R.attr.state_checked, android.R.attr.state_enabled),
                intArrayOf(-android.R.attr.state_checked, android.R.attr.state_enabled),
                intArrayOf(-android.R.attr.state_enabled))
        val colors = intArrayOf(
                menuController.brandColor,
                ContextCompat.getColor(context, R.color.text_secondary_essential),
                ContextCompat.getColor(context, R.color.text_secondary_essential_inactive))
        return ColorStateList(states, colors)
    }

    /**
     * This overload opens the category list under a given category, while the no-argument version
     * opens the list with no parent category.
     */
    override fun createCategoriesFragment(category: ShopCategoryModel): BaseShopCategoriesFragment {
        return BlueberryShopCategoriesFragment.newInstance(category)
    }

    override fun createProductListFragment(category: ShopCategoryModel): BaseProductListFragment {
        return BlueberryProductListFragment.newInstance(category)
    }

    override fun createProductDetailsFragment(productId: Int): BaseProductDetailsFragment {
        // Only the product id is handed to the fragment, not a loaded ProductModel.
        return BlueberryProductDetailsFragment.newInstance(productId)
    }

    override fun createIngredientsListFragment(productModel: ProductModel): BaseIngredientsListFragment {
        return BlueberryIngredientsListFragment.newInstance(productModel)
    }

    override fun createAboutProductFragment(aboutProductModels: List<Description>): BaseAboutProductFragment {
        return BlueberryAboutProductFragment.newInstance(aboutProductModels)
    }

    override fun createCartFragment(): BaseCartFragment {
        // Unlike its sibling hooks, this fragment gets no arguments and is built with its plain
        // constructor rather than a newInstance factory.
        return BlueberryCartFragment()
    }

    override fun createFinalizePurchaseFragment(cart: List<ProductModel>): BaseFinalizePurchaseFragment {
        // The cart list is passed through as given, so the checkout fragment works on the same
        // items the caller collected.
        return BlueberryFinalizePurchaseFragment.newInstance(cart)
    }

    override fun createShoppingDialogFragment(): BaseShoppingDialogFragment {
        return BlueberryShoppingDialogFragment.newInstance()
    }

    override fun createLoginDialogFragment(): BaseLoginDialogFragment {
        val fragment: BaseLoginDialogFragment = BlueberryLoginDialogFragment.newInstance()
        return fragment
    }

    override fun createCartViewHolder(inflater: LayoutInflater, parent: ViewGroup,
                                      menuController: MenuController, onUpdateListener: () -> Unit): BaseCartViewHolder {
        // onUpdateListener is forwarded unchanged, so the holder can call back to whoever built
        // the cart list.
        val view = inflater.inflate(R.layout.item_cart_blueberry, parent, false)
        return BlueberryCartViewHolder(view, menuController, onUpdateListener)
    }

    override fun createProductListAdapter(menuController: MenuController): FilterableProductsListAdapter<*> {
        return BlueberryProductAdapter(menuController)
    }

    override fun initCartCheckoutButton(activity: Activity, checkoutBtn: Button, menuController: MenuController) {
        val resources = activity.resources
        // Setting the background replaces any drawable from the XML with a filled, rounded shape
        // in the brand color, and the text is set to white to stand out on that fill.
        checkoutBtn.background = filledRoundedButtonBg(resources, menuController.brandColor)
        checkoutBtn.setTextColor(Color.WHITE)
    }

    override fun initCartEmptyLayout(activity: Activity, continueShoppingBtn: Button, menuController: MenuController) {
        // The continue-shopping button on the empty cart is styled by the checkout routine itself.
        // Any change to initCartCheckoutButton therefore also changes this button.
        initCartCheckoutButton(activity, continueShoppingBtn, menuController)
    }

    override fun createPaymentTypeViewHolder(inflater: LayoutInflater, parent: ViewGroup, menuController: MenuController): BasePaymentTypeViewHolder {
        val view = inflater.inflate(R.layout.item_payment_type_blueberry, parent, false)
        // Passing menuController lets the payment row use the brand color as well.
        return BlueberryPaymentTypeViewHolder(view, menuController)
    }

    override fun createShopCategoriesViewHolder(inflater: LayoutInflater, parent: ViewGroup, menuController: MenuController, isInternalCategory: Boolean): BaseShopCategoryViewHolder {
        // This is the same inflation as getShopCategoriesViewHolder, and the isInternalCategory
        // flag does not change the layout or holder chosen.
        val view = inflater.inflate(R.layout.item_shop_category_blueberry, parent, false)
        return BlueberryShopImageCategoryViewHolder(view, menuController)
    }

    override fun createProposeProductViewHolder(inflater: LayoutInflater, parent: ViewGroup, menuController: MenuController): BaseProposeProductViewHolder {
        // This mirrors getProposeProductViewHolder with the same layout and holder class.
        val view = inflater.inflate(R.layout.item_product_propose, parent, false)
        return BlueberryProposeProductViewHolder(view, menuController)
    }

    /**
     * Returns a layout id rather than a view, so the caller inflates it and binds the ingredient
     * row itself.
     */
    override fun getProductIngredientsItemLayoutId(): Int {
        return R.layout.item_ingredient_blueberry
    }

    /**
     * This is the layout for ingredient rows shown inside a cart item, separate from the
     * product-details ingredient layout above.
     */
    override fun getIngredientCartItemLayoutId(): Int {
        return R.layout.item_cart_ingredients_blueberry
    }

    /**
     * This layout is used for each Description entry shown in the about-product section.
     */
    override fun getAboutProductItemLayoutId(): Int {
        return R.layout.item_blueberry_about_product_details
    }

    override fun getDiscountedProductItemLayoutId(): Int {
        // This is the Blueberry layout for products shown with a discount.
        return R.layout.item_discounted_product_blueberry
    }

    override fun getTextOptionFont(): Int {
        // Text options and option titles share the same font resource, so the two hooks return
        // identical values here.
        return R.font.montserrat_medium
    }

    override fun getOptionTitleFont(): Int {
        return R.font.montserrat_medium
    }

    override fun createFullscreenImageGalleryIntent(context: Context, files: List<GeekFile>, position: Int): Intent {
        // Opens the shared Essential fullscreen gallery rather than a Blueberry activity, and
        // passes the files and starting position on unchanged.
        return EssentialFullscreenImageGalleryActivity.createIntent(context, files, position)
    }

    override fun createDeliveryProviderViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseDeliveryProviderViewHolder {
        val view = inflater.inflate(R.layout.item_delivery_provider_blueberry, parent, false)
        // This matches getDeliveryProviderViewHolder in both layout and holder class.
        return BaseDeliveryProviderViewHolder(view)
    }

    override fun getOptionTitleMarginTopDp(): Int {
        // Option titles get no extra top margin in this template.
        return 0
    }
}
