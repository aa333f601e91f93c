/*
 * Declares the shop template contract, with no fields and no method bodies. It covers factories
 * for shop fragments, RecyclerView view holders and adapters, getters for layout and font Ints,
 * builders for ColorStateLists and layout managers, and init methods that style a caller's
 * buttons. Every member is abstract, so a concrete subclass must implement all of them. Several
 * get/create pairs have the same parameter types and return type, yet each pair is two separate
 * members that a subclass implements independently.
 */
package com.ralvevex.app13550.model.template.abstracttemplate

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.content.res.Resources
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.fragment.account.logindialog.BaseLoginDialogFragment
import com.ralvevex.app13550.fragment.shop.category.BaseShopCategoriesFragment
import com.ralvevex.app13550.fragment.shop.finalize.BaseFinalizePurchaseFragment
import com.ralvevex.app13550.fragment.shop.mycart.BaseCartFragment
import com.ralvevex.app13550.fragment.shop.productdetails.aboutproduct.BaseAboutProductFragment
import com.ralvevex.app13550.fragment.shop.productdetails.base.BaseProductDetailsFragment
import com.ralvevex.app13550.fragment.shop.productlist.BaseProductListFragment
import com.ralvevex.app13550.fragment.shop.shoppingdialog.BaseShoppingDialogFragment
import com.ralvevex.app13550.fragment.shop.subproduct.BaseIngredientsListFragment
import com.ralvevex.app13550.model.file.geekFile.GeekFile
import com.ralvevex.app13550.model.shop.ShopCategoryModel
import com.ralvevex.app13550.model.shop.productdetails.Description
import com.ralvevex.app13550.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13550.recycler.adapter.shop.FilterableProductsListAdapter
import com.ralvevex.app13550.recycler.holder.payment.BasePaymentTypeViewHolder
import com.ralvevex.app13550.recycler.holder.shop.cart.BaseCartViewHolder
import com.ralvevex.app13550.recycler.holder.shop.category.BaseShopCategoryViewHolder
import com.ralvevex.app13550.recycler.holder.shop.finalize.BaseDeliveryProviderViewHolder
import com.ralvevex.app13550.recycler.holder.shop.productpropose.BaseProposeProductViewHolder

abstract class AbstractShopTemplate {

    abstract fun createCategoriesFragment(): BaseShopCategoriesFragment

    /**
     * Overload of the no-argument factory. Kotlin resolves the call by whether a ShopCategoryModel
     * is passed, so a subclass must implement both.
     */
    abstract fun createCategoriesFragment(category: ShopCategoryModel): BaseShopCategoriesFragment

    abstract fun createProductListFragment(category: ShopCategoryModel): BaseProductListFragment

    /**
     * The star projection leaves the adapter's type argument to the subclass. Callers can read
     * items from it but cannot pass in typed items.
     */
    abstract fun createProductListAdapter(menuController: MenuController): FilterableProductsListAdapter<*>

    abstract fun createProductDetailsFragment(productId: Int): BaseProductDetailsFragment

    abstract fun createAboutProductFragment(aboutProductModels: List<Description>): BaseAboutProductFragment

    abstract fun getAboutProductItemLayoutId(): Int

    abstract fun getDiscountedProductItemLayoutId(): Int

    abstract fun createCartFragment(): BaseCartFragment

    /**
     * onUpdateListener is a no-argument callback handed to the holder. This signature fixes only
     * its shape, not when it is invoked.
     */
    abstract fun createCartViewHolder(inflater: LayoutInflater, parent: ViewGroup, menuController: MenuController, onUpdateListener: () -> Unit): BaseCartViewHolder

    abstract fun getIngredientCartItemLayoutId(): Int

    abstract fun createIngredientsListFragment(productModel: ProductModel): BaseIngredientsListFragment

    abstract fun createPaymentTypeViewHolder(inflater: LayoutInflater, parent: ViewGroup, menuController: MenuController): BasePaymentTypeViewHolder

    /**
     * Receives the cart as a List of ProductModel. Handling an empty list is left to the
     * implementation.
     */
    abstract fun createFinalizePurchaseFragment(cart: List<ProductModel>): BaseFinalizePurchaseFragment

    abstract fun getProductIngredientsItemLayoutId(): Int

    abstract fun createLoginDialogFragment(): BaseLoginDialogFragment

    abstract fun createShoppingDialogFragment(): BaseShoppingDialogFragment

    abstract fun createShopCategoriesViewHolder(inflater: LayoutInflater, parent: ViewGroup, menuController: MenuController, isInternalCategory: Boolean): BaseShopCategoryViewHolder

    /**
     * Hands back an Intent instead of starting anything, so launching is the caller's step. Any
     * check that position is within the range of files, including an empty list, rests with the
     * implementation.
     */
    abstract fun createFullscreenImageGalleryIntent(context: Context, files: List<GeekFile>, position: Int): Intent

    abstract fun getOptionTitleMarginTopDp(): Int

    abstract fun getOptionTitleFont(): Int

    /**
     * This method and createProductOptionBackgroundColors take the same Context and
     * MenuController. Each returns a ColorStateList, so the colors can vary by view state.
     */
    abstract fun createProductOptionTextColors(context: Context, menuController: MenuController): ColorStateList

    abstract fun createProductOptionBackgroundColors(context: Context, menuController: MenuController): ColorStateList

    abstract fun getTextOptionFont(): Int

    /**
     * Returns a LayoutManager built from the Context. A RecyclerView can hold only one at a time,
     * so each call should supply a fresh instance per list.
     */
    abstract fun getDimensionsLayoutManager(context: Context): RecyclerView.LayoutManager

    /**
     * The two dimension holders return plain RecyclerView.ViewHolder rather than a project base
     * type. The adapter using them decides which of the two holders to create.
     */
    abstract fun getDimensionTextViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder

    abstract fun getDimensionColorViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder

    /**
     * Same parameter types and return type as createProposeProductViewHolder, but its first
     * parameter is named layoutInflater rather than inflater. Named-argument calls must use the
     * name of whichever method they call.
     */
    abstract fun getProposeProductViewHolder(layoutInflater: LayoutInflater, parent: ViewGroup, menuController: MenuController): BaseProposeProductViewHolder

    /**
     * Identical in signature to createDeliveryProviderViewHolder. Both are abstract, so a subclass
     * implements each separately.
     */
    abstract fun getDeliveryProviderViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseDeliveryProviderViewHolder

    abstract fun createDeliveryProviderViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseDeliveryProviderViewHolder

    /**
     * Matches createShopCategoriesViewHolder except for the name of the Boolean parameter, which
     * is internalCategory here and isInternalCategory there.
     */
    abstract fun getShopCategoriesViewHolder(inflater: LayoutInflater, parent: ViewGroup, menuController: MenuController, internalCategory: Boolean): BaseShopCategoryViewHolder

    /**
     * This method and initCartEmptyLayout take the Activity as well as the button. They act by
     * side effect on the button and return nothing.
     */
    abstract fun initCartCheckoutButton(activity: Activity, checkoutBtn: Button, menuController: MenuController)

    abstract fun initCartEmptyLayout(activity: Activity, continueShoppingBtn: Button, menuController: MenuController)

    /**
     * Takes Resources in place of an Activity, so the implementation works from resources alone.
     */
    abstract fun initConfirmPickButton(confirmPickBtn: Button, menuController: MenuController, resources: Resources)

    abstract fun createProposeProductViewHolder(inflater: LayoutInflater, parent: ViewGroup, menuController: MenuController): BaseProposeProductViewHolder

}
