/*
 * Supplies the Substance look of the shop by overriding each factory and styling hook of
 * AbstractShopTemplate. Shop screens ask the template for a fragment, view holder, adapter, color
 * list, font or layout id, and each override returns the Substance variant. No state is kept
 * between calls, so every call builds a new object. Some pairs of methods return the same thing,
 * for example both propose-product holder methods. Both button hooks paint a gradient built from
 * the MenuController brand colors.
 */
package com.ralvevex.app13550.model.template.substance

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
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.fullscreenimagegallery.EssentialFullscreenImageGalleryActivity
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.fragment.account.logindialog.BaseLoginDialogFragment
import com.ralvevex.app13550.fragment.account.logindialog.SubstanceLoginDialogFragment
import com.ralvevex.app13550.fragment.shop.category.BaseShopCategoriesFragment
import com.ralvevex.app13550.fragment.shop.category.SubstanceShopCategoriesFragment
import com.ralvevex.app13550.fragment.shop.finalize.BaseFinalizePurchaseFragment
import com.ralvevex.app13550.fragment.shop.finalize.SubstanceFinalizePurchaseFragment
import com.ralvevex.app13550.fragment.shop.mycart.BaseCartFragment
import com.ralvevex.app13550.fragment.shop.mycart.SubstanceCartFragment
import com.ralvevex.app13550.fragment.shop.productdetails.SubstanceProductDetailsFragment
import com.ralvevex.app13550.fragment.shop.productdetails.aboutproduct.BaseAboutProductFragment
import com.ralvevex.app13550.fragment.shop.productdetails.aboutproduct.SubstanceAboutProductFragment
import com.ralvevex.app13550.fragment.shop.productdetails.base.BaseProductDetailsFragment
import com.ralvevex.app13550.fragment.shop.productlist.BaseProductListFragment
import com.ralvevex.app13550.fragment.shop.productlist.SubstanceProductListFragment
import com.ralvevex.app13550.fragment.shop.shoppingdialog.BaseShoppingDialogFragment
import com.ralvevex.app13550.fragment.shop.shoppingdialog.SubstanceShoppingDialogFragment
import com.ralvevex.app13550.fragment.shop.subproduct.BaseIngredientsListFragment
import com.ralvevex.app13550.fragment.shop.subproduct.SubstanceIngredientsListFragment
import com.ralvevex.app13550.model.file.geekFile.GeekFile
import com.ralvevex.app13550.model.shop.ShopCategoryModel
import com.ralvevex.app13550.model.shop.productdetails.Description
import com.ralvevex.app13550.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13550.model.template.abstracttemplate.AbstractShopTemplate
import com.ralvevex.app13550.recycler.adapter.shop.FilterableProductsListAdapter
import com.ralvevex.app13550.recycler.adapter.shop.SubstanceProductAdapter
import com.ralvevex.app13550.recycler.holder.payment.BasePaymentTypeViewHolder
import com.ralvevex.app13550.recycler.holder.payment.SubstancePaymentTypeViewHolder
import com.ralvevex.app13550.recycler.holder.shop.cart.BaseCartViewHolder
import com.ralvevex.app13550.recycler.holder.shop.cart.SubstanceCartViewHolder
import com.ralvevex.app13550.recycler.holder.shop.category.BaseShopCategoryViewHolder
import com.ralvevex.app13550.recycler.holder.shop.category.SubstanceShopImageCategoryViewHolder
import com.ralvevex.app13550.recycler.holder.shop.dimensionpicker.BaseDimensionViewHolder
import com.ralvevex.app13550.recycler.holder.shop.dimensionpicker.SubstanceDimensionColorViewHolder
import com.ralvevex.app13550.recycler.holder.shop.dimensionpicker.SubstanceDimensionTextViewHolder
import com.ralvevex.app13550.recycler.holder.shop.finalize.BaseDeliveryProviderViewHolder
import com.ralvevex.app13550.recycler.holder.shop.productpropose.BaseProposeProductViewHolder
import com.ralvevex.app13550.recycler.holder.shop.productpropose.SubstanceProposeProductViewHolder
import com.ralvevex.app13550.util.stylefactory.substanceButtonBg

/**
 * Has no fields, so one instance can serve any number of screens, and the order of calls does not
 * matter.
 */
class SubstanceShopTemplate : AbstractShopTemplate() {
    /**
     * Both category view holder factories use this one layout id, so changing it here changes
     * both.
     */
    private fun shopCategoryLayoutItemId() = R.layout.item_shop_category_substance

    /**
     * The internal-category flag is not read, so nested and top-level categories get the same
     * image holder.
     */
    override fun createShopCategoriesViewHolder(inflater: LayoutInflater, parent: ViewGroup, menuController: MenuController, isInternalCategory: Boolean): BaseShopCategoryViewHolder {
        // Passing parent with attachToRoot false lets the layout params come from the RecyclerView
        // while leaving it to attach the row itself.
        return SubstanceShopImageCategoryViewHolder(inflater.inflate(shopCategoryLayoutItemId(), parent, false), menuController)
    }

    /**
     * The update callback goes to the holder unchanged, so the holder decides when the cart owner
     * is told about a quantity change.
     */
    override fun createCartViewHolder(inflater: LayoutInflater, parent: ViewGroup, menuController: MenuController, onUpdateListener: () -> Unit): BaseCartViewHolder {
        return SubstanceCartViewHolder(inflater.inflate(R.layout.item_cart_substance, parent, false), menuController, onUpdateListener)
    }

    /**
     * The star projection lets this return an adapter for any item type that
     * FilterableProductsListAdapter allows.
     */
    override fun createProductListAdapter(menuController: MenuController): FilterableProductsListAdapter<*> {
        return SubstanceProductAdapter(menuController)
    }

    /**
     * The no-argument overload opens the categories screen with no parent category.
     */
    override fun createCategoriesFragment(): BaseShopCategoriesFragment {
        return SubstanceShopCategoriesFragment.newInstance()
    }

    /**
     * This overload passes the chosen category so its subcategories can be listed.
     */
    override fun createCategoriesFragment(category: ShopCategoryModel): BaseShopCategoriesFragment {
        return SubstanceShopCategoriesFragment.newInstance(category)
    }

    /**
     * The cart list is handed over as given, so the finalize screen sees the products in the
     * caller's order.
     */
    override fun createFinalizePurchaseFragment(cart: List<ProductModel>): BaseFinalizePurchaseFragment {
        return SubstanceFinalizePurchaseFragment.newInstance(cart)
    }

    override fun createProductListFragment(category: ShopCategoryModel): BaseProductListFragment {
        return SubstanceProductListFragment.newInstance(category)
    }

    override fun createProductDetailsFragment(productId: Int): BaseProductDetailsFragment {
        return SubstanceProductDetailsFragment.newInstance(productId)
    }

    override fun createIngredientsListFragment(productModel: ProductModel): BaseIngredientsListFragment {
        return SubstanceIngredientsListFragment.newInstance(productModel)
    }

    override fun createAboutProductFragment(aboutProductModels: List<Description>): BaseAboutProductFragment {
        return SubstanceAboutProductFragment.newInstance(aboutProductModels)
    }

    /**
     * No Substance subclass of the holder is used; only the inflated layout sets the look.
     */
    override fun createDeliveryProviderViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseDeliveryProviderViewHolder {
        val view = inflater.inflate(R.layout.item_delivery_provider_substance, parent, false)
        return BaseDeliveryProviderViewHolder(view)
    }

    override fun createProposeProductViewHolder(inflater: LayoutInflater, parent: ViewGroup, menuController: MenuController): BaseProposeProductViewHolder {
        return SubstanceProposeProductViewHolder(inflater.inflate(R.layout.item_product_propose, parent, false), menuController)
    }

    /**
     * ColorStateList takes the first state set that matches. Enabled options get the primary
     * color. A disabled option lacks state_enabled, so the first set fails, the negated second set
     * matches, and the option gets the secondary color.
     */
    override fun createProductOptionTextColors(context: Context, menuController: MenuController): ColorStateList {
        val states = arrayOf(
                intArrayOf(android.R.attr.state_enabled),
                intArrayOf(-android.R.attr.state_enabled)
        )
        val colors = intArrayOf(
                ContextCompat.getColor(context, R.color.text_color_primary_substance),
                ContextCompat.getColor(context, R.color.text_color_secondary_substance)
        )
        return ColorStateList(states, colors)
    }

    /**
     * A checked option takes the brand color and an unchecked one takes the grey background. The
     * brand color is read once here, so a list built earlier keeps its old color.
     */
    override fun createProductOptionBackgroundColors(context: Context, menuController: MenuController): ColorStateList {
        val states = arrayOf(
                intArrayOf(android.R.attr.state_checked),
                intArrayOf(-android.R.attr.state_checked)
        )
        val colors = intArrayOf(
                menuController.brandColor,
                ContextCompat.getColor(context, R.color.grey_color_background)
        )

        return ColorStateList(states, colors)
    }

    /**
     * The text and color dimension holders differ only in the layout each inflates.
     */
    override fun getDimensionTextViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseDimensionViewHolder {
        return SubstanceDimensionTextViewHolder(inflater.inflate(R.layout.item_substance_dimension_text, parent, false))
    }

    override fun getDimensionColorViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseDimensionViewHolder {
        return SubstanceDimensionColorViewHolder(inflater.inflate(R.layout.item_substance_dimension_color, parent, false))
    }

    /**
     * Three columns, so seven dimension values fill rows of 3, 3 and 1.
     */
    override fun getDimensionsLayoutManager(context: Context): RecyclerView.LayoutManager {
        return GridLayoutManager(context, 3)
    }

    /**
     * A top margin of zero puts the option title directly against the view above it.
     */
    override fun getOptionTitleMarginTopDp(): Int = 0

    /**
     * The shopping dialog is created through its newInstance factory.
     */
    override fun createShoppingDialogFragment(): BaseShoppingDialogFragment = SubstanceShoppingDialogFragment.newInstance()

    /**
     * The cart fragment is built with its constructor, not a newInstance factory.
     */
    override fun createCartFragment(): BaseCartFragment = SubstanceCartFragment()

    /**
     * The login dialog is created through its newInstance factory.
     */
    override fun createLoginDialogFragment(): BaseLoginDialogFragment = SubstanceLoginDialogFragment.newInstance()

    /**
     * Uses the Essential gallery activity and passes the file list and position through unchanged.
     */
    override fun createFullscreenImageGalleryIntent(context: Context, files: List<GeekFile>, position: Int): Intent {
        return EssentialFullscreenImageGalleryActivity.createIntent(context, files, position)
    }

    /**
     * Only the background changes here. Unlike the checkout button, the text color is left as the
     * layout sets it.
     */
    override fun initConfirmPickButton(confirmPickBtn: Button, menuController: MenuController, resources: Resources) {
        confirmPickBtn.background = substanceButtonBg(resources, menuController.brandGradient)
    }

    /**
     * The continue-shopping button of an empty cart gets exactly the checkout button styling, so a
     * change there applies to both.
     */
    override fun initCartEmptyLayout(activity: Activity, continueShoppingBtn: Button, menuController: MenuController) =
            initCartCheckoutButton(activity, continueShoppingBtn, menuController)

    /**
     * Returns the same holder and layout as createProposeProductViewHolder.
     */
    override fun getProposeProductViewHolder(layoutInflater: LayoutInflater, parent: ViewGroup, menuController: MenuController): BaseProposeProductViewHolder {
        return SubstanceProposeProductViewHolder(layoutInflater.inflate(R.layout.item_product_propose, parent, false), menuController)
    }

    /**
     * Returns the same holder as createShopCategoriesViewHolder and also ignores the
     * internal-category flag.
     */
    override fun getShopCategoriesViewHolder(inflater: LayoutInflater, parent: ViewGroup, menuController: MenuController, internalCategory: Boolean): BaseShopCategoryViewHolder {
        return SubstanceShopImageCategoryViewHolder(inflater.inflate(shopCategoryLayoutItemId(), parent, false), menuController)
    }

    /**
     * The payment-type row uses its Substance layout and holder, and gets the MenuController for
     * brand styling.
     */
    override fun createPaymentTypeViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup,
        menuController: MenuController
    ): BasePaymentTypeViewHolder {
        return SubstancePaymentTypeViewHolder(
            inflater.inflate(R.layout.item_payment_type_substance, parent, false),
            menuController
        )
    }

    /**
     * Resources come from the activity so that the gradient drawable is built for that activity's
     * configuration.
     */
    override fun initCartCheckoutButton(activity: Activity, checkoutBtn: Button, menuController: MenuController) {
        val resources = activity.resources
        // The brand gradient is wrapped in the Substance button drawable, replacing whatever
        // background the layout set.
        checkoutBtn.background = substanceButtonBg(resources, menuController.brandGradient)
        // White text is set explicitly so the label stays readable on the gradient, whatever text
        // color the layout gave.
        checkoutBtn.setTextColor(Color.WHITE)
    }

    /**
     * Option values use the roman weight of the font, and titles below use the black weight.
     */
    override fun getTextOptionFont(): Int = R.font.avenir_roman

    override fun getOptionTitleFont(): Int = R.font.avenir_black

    /**
     * Layout ids are returned rather than inflated, so the caller inflates them with its own
     * parent.
     */
    override fun getAboutProductItemLayoutId(): Int = R.layout.item_substance_about_product_details

    /**
     * Gives the same result as createDeliveryProviderViewHolder: the base holder with the
     * Substance layout.
     */
    override fun getDeliveryProviderViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseDeliveryProviderViewHolder {
        val view = inflater.inflate(R.layout.item_delivery_provider_substance, parent, false)
        return BaseDeliveryProviderViewHolder(view)
    }

    /**
     * Row layout for a discounted product.
     */
    override fun getDiscountedProductItemLayoutId(): Int = R.layout.item_substance_discounted_product

    /**
     * Row layout for an ingredient on the product screen. The cart uses a separate layout, given
     * below.
     */
    override fun getProductIngredientsItemLayoutId(): Int = R.layout.item_ingredient_substance

    override fun getIngredientCartItemLayoutId(): Int = R.layout.item_cart_ingredients_substance
}
