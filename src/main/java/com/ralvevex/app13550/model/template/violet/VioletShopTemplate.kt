/*
 * Supplies the violet-styled pieces of the shop screens by overriding the hooks of
 * AbstractShopTemplate: font and layout resource ids, RecyclerView view holders, shop fragments,
 * color state lists, button styling and the fullscreen gallery intent. The class keeps no state of
 * its own; each method builds a fresh object from its arguments, and any brand coloring comes from
 * the MenuController passed into that call. Several hooks reuse Blueberry holders, layouts and
 * dialogs instead of violet ones, and some pairs of methods (get/create for category, propose and
 * delivery holders) return identically built holders.
 */
package com.ralvevex.app13550.model.template.violet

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
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.fullscreenimagegallery.VioletFullscreenImageGalleryActivity
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.fragment.account.logindialog.BlueberryLoginDialogFragment
import com.ralvevex.app13550.fragment.shop.category.violetshopcategories.VioletFullScreenShopCategoryFragment
import com.ralvevex.app13550.fragment.shop.category.violetshopcategories.VioletShopCategoriesFragment
import com.ralvevex.app13550.fragment.shop.finalize.VioletFinalizePurchaseFragment
import com.ralvevex.app13550.fragment.shop.mycart.VioletCartFragment
import com.ralvevex.app13550.fragment.shop.productdetails.VioletProductDetailsFragment
import com.ralvevex.app13550.fragment.shop.productdetails.aboutproduct.BlueberryAboutProductFragment
import com.ralvevex.app13550.fragment.shop.productlist.VioletProductListFragment
import com.ralvevex.app13550.fragment.shop.shoppingdialog.BlueberryShoppingDialogFragment
import com.ralvevex.app13550.fragment.shop.subproduct.VioletIngredientsListFragment
import com.ralvevex.app13550.model.file.geekFile.GeekFile
import com.ralvevex.app13550.model.shop.ShopCategoryModel
import com.ralvevex.app13550.model.shop.productdetails.Description
import com.ralvevex.app13550.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13550.model.template.abstracttemplate.AbstractShopTemplate
import com.ralvevex.app13550.recycler.adapter.shop.VioletProductAdapter
import com.ralvevex.app13550.recycler.holder.payment.VioletPaymentTypeViewHolder
import com.ralvevex.app13550.recycler.holder.shop.cart.BaseCartViewHolder
import com.ralvevex.app13550.recycler.holder.shop.cart.VioletCartViewHolder
import com.ralvevex.app13550.recycler.holder.shop.category.BaseShopCategoryViewHolder
import com.ralvevex.app13550.recycler.holder.shop.category.VioletShopImageCategoryViewHolder
import com.ralvevex.app13550.recycler.holder.shop.dimensionpicker.BlueberryDimensionsColorViewHolder
import com.ralvevex.app13550.recycler.holder.shop.dimensionpicker.BlueberryDimensionsTextViewHolder
import com.ralvevex.app13550.recycler.holder.shop.finalize.BaseDeliveryProviderViewHolder
import com.ralvevex.app13550.recycler.holder.shop.finalize.VioletDeliveryProviderViewHolder
import com.ralvevex.app13550.recycler.holder.shop.productpropose.VioletProposeProductViewHolder
import com.ralvevex.app13550.util.extension.android.colorizeDrawable
import com.ralvevex.app13550.util.extension.android.inflate

class VioletShopTemplate : AbstractShopTemplate() {
    /**
     * Returns a font resource id rather than a loaded typeface, so the caller resolves the font
     * itself.
     */
    override fun getTextOptionFont() = R.font.avenir_medium

    override fun getOptionTitleFont() = R.font.avenir_heavy

    /**
     * A bare count of 24 with no unit conversion here; whoever applies it decides how it becomes
     * pixels.
     */
    override fun getOptionTitleMarginTopDp() = 24

    override fun getProductIngredientsItemLayoutId() = R.layout.item_ingredient_violet

    override fun getDiscountedProductItemLayoutId() = R.layout.item_discounted_product_violet

    /**
     * Horizontal orientation with reverseLayout set to false, so dimension choices line up side by
     * side starting from the layout's start edge.
     */
    override fun getDimensionsLayoutManager(context: Context) =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

    override fun getAboutProductItemLayoutId(): Int = R.layout.item_violet_about_product_details

    /**
     * The holder's view is inflated through the parent's inflate extension, and the MenuController
     * is handed on to the holder.
     */
    override fun getProposeProductViewHolder(layoutInflater: LayoutInflater,
                                             parent: ViewGroup,
                                             menuController: MenuController) =
            VioletProposeProductViewHolder(parent.inflate(R.layout.item_product_propose_violet), menuController)

    /**
     * Styles the confirm button in four steps: brand-tinted background, white text, the APPLY
     * label, and original casing.
     */
    override fun initConfirmPickButton(confirmPickBtn: Button, menuController: MenuController, resources: Resources) {
        // getDrawable can return null, which is why the tint below uses a safe call and a null
        // background may be assigned.
        val background = ContextCompat.getDrawable(confirmPickBtn.context, R.drawable.background_violet_add_to_cart)
        // apply runs colorizeDrawable on the fetched drawable itself, so it is tinted with the
        // brand color before it becomes the background.
        background?.apply { colorizeDrawable(menuController.brandColor) }
        confirmPickBtn.background = background
        confirmPickBtn.setTextColor(Color.WHITE)
        confirmPickBtn.text = confirmPickBtn.context.getString(R.string.APPLY)
        // Turning off all-caps makes the label show exactly as written in the string resource
        // instead of upper-cased.
        confirmPickBtn.isAllCaps = false
    }

    /**
     * Internal categories get the plain BaseShopCategoryViewHolder over a name-only layout; other
     * categories get the image-based violet holder.
     */
    override fun getShopCategoriesViewHolder(inflater: LayoutInflater, parent: ViewGroup,
                                             menuController: MenuController, internalCategory: Boolean): BaseShopCategoryViewHolder =
            when (internalCategory) {
                true -> BaseShopCategoryViewHolder(parent.inflate(R.layout.item_violet_category_name),
                        menuController)
                false -> VioletShopImageCategoryViewHolder(parent.inflate(R.layout.item_category_violet),
                        menuController)
            }

    /**
     * Dimension text options reuse the Blueberry holder and layout rather than a violet one.
     */
    override fun getDimensionTextViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder =
            BlueberryDimensionsTextViewHolder(parent.inflate(R.layout.item_blueberry_dimension_text))

    /**
     * Color dimension options likewise reuse the Blueberry holder and layout.
     */
    override fun getDimensionColorViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder =
            BlueberryDimensionsColorViewHolder(parent.inflate(R.layout.item_blueberry_dimension_color))

    override fun getIngredientCartItemLayoutId(): Int = R.layout.item_cart_ingredients_violet

    override fun initCartEmptyLayout(activity: Activity, continueShoppingBtn: Button, menuController: MenuController) {

    }

    /**
     * Inflating with attachToRoot false lets the parent supply layout params while leaving the
     * RecyclerView to attach the view itself.
     */
    override fun getDeliveryProviderViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseDeliveryProviderViewHolder {
        val view = inflater.inflate(R.layout.item_delivery_provider_violet, parent, false)
        val holder = VioletDeliveryProviderViewHolder(view)
        return holder
    }

    /**
     * Builds a two-entry list keyed on the checked state: a checked option resolves to black, and
     * an unchecked one matches the negated state and resolves to the grey background color.
     */
    override fun createProductOptionBackgroundColors(context: Context, menuController: MenuController): ColorStateList {
        // ColorStateList picks the first state set that matches the view's current states, so the
        // order of these two entries decides which color wins.
        val colors = ColorStateList(
                arrayOf(
                        intArrayOf(android.R.attr.state_checked),
                        intArrayOf(-android.R.attr.state_checked)),
                intArrayOf(
                        ContextCompat.getColor(context, android.R.color.black),
                        ContextCompat.getColor(context, R.color.grey_color_background)
                )
        )
        return colors
    }

    /**
     * Keys the option text on the enabled state: an enabled option gets the primary violet text
     * color, and a disabled one matches the negated state and gets the secondary color.
     */
    override fun createProductOptionTextColors(context: Context, menuController: MenuController): ColorStateList {
        val colors = ColorStateList(
                arrayOf(
                        intArrayOf(android.R.attr.state_enabled),
                        intArrayOf(-android.R.attr.state_enabled)),
                intArrayOf(
                        ContextCompat.getColor(context, R.color.text_color_primary_violet),
                        ContextCompat.getColor(context, R.color.text_color_secondary_violet)
                )
        )
        return colors
    }

    /**
     * The update callback is passed straight into the cart holder, which decides when to invoke
     * it.
     */
    override fun createCartViewHolder(inflater: LayoutInflater, parent: ViewGroup, menuController: MenuController,
                                      onUpdateListener: () -> Unit): BaseCartViewHolder {
        val itemView = parent.inflate(R.layout.item_cart_violet)
        return VioletCartViewHolder(itemView, menuController, onUpdateListener)
    }

    /**
     * Applies the same internal/external split as getShopCategoriesViewHolder, with the same two
     * layouts and holder classes.
     */
    override fun createShopCategoriesViewHolder(inflater: LayoutInflater,
                                                parent: ViewGroup,
                                                menuController: MenuController,
                                                isInternalCategory: Boolean): BaseShopCategoryViewHolder {
        val holder = when(isInternalCategory) {
            true -> BaseShopCategoryViewHolder(parent.inflate(R.layout.item_violet_category_name),
                    menuController)
            false -> VioletShopImageCategoryViewHolder(parent.inflate(R.layout.item_category_violet),
                    menuController)
        }

        return holder
    }

    /**
     * Builds the same holder as getProposeProductViewHolder but declares the concrete violet type
     * as its return type.
     */
    override fun createProposeProductViewHolder(inflater: LayoutInflater,
                                                parent: ViewGroup,
                                                menuController: MenuController): VioletProposeProductViewHolder {
        val view = parent.inflate(R.layout.item_product_propose_violet)
        val holder = VioletProposeProductViewHolder(view, menuController)
        return holder
    }

    /**
     * Overloaded: this version takes no category and returns the category list fragment.
     */
    override fun createCategoriesFragment() = VioletShopCategoriesFragment.newInstance()

    /**
     * With a category given, returns the full-screen fragment for that category instead of the
     * list fragment.
     */
    override fun createCategoriesFragment(category: ShopCategoryModel) =
            VioletFullScreenShopCategoryFragment.newInstance(category)

    override fun createProductListFragment(category: ShopCategoryModel) =
            VioletProductListFragment.newInstance(category)

    /**
     * Passes only the product id, so the details fragment receives an id rather than a product
     * model.
     */
    override fun createProductDetailsFragment(productId: Int) = VioletProductDetailsFragment.newInstance(productId)

    override fun createIngredientsListFragment(productModel: ProductModel) =
            VioletIngredientsListFragment.newInstance(productModel)

    /**
     * The about-product screen reuses the Blueberry fragment, fed with the description list.
     */
    override fun createAboutProductFragment(aboutProductModels: List<Description>) =
            BlueberryAboutProductFragment.newInstance(aboutProductModels)

    override fun createCartFragment() = VioletCartFragment()

    override fun createFinalizePurchaseFragment(cart: List<ProductModel>) =
            VioletFinalizePurchaseFragment.newInstance(cart)

    /**
     * The shopping dialog and the login dialog below both reuse Blueberry fragments.
     */
    override fun createShoppingDialogFragment() = BlueberryShoppingDialogFragment.newInstance()

    override fun createLoginDialogFragment(): BlueberryLoginDialogFragment = BlueberryLoginDialogFragment.newInstance()

    override fun createProductListAdapter(menuController: MenuController) = VioletProductAdapter(menuController)

    /**
     * A state list with a single empty state set matches every view state, so the checkout button
     * gets the brand color whether it is enabled, pressed or disabled.
     */
    override fun initCartCheckoutButton(activity: Activity, checkoutBtn: Button, menuController: MenuController) {
        val tintList = ColorStateList(
            arrayOf(intArrayOf()),
            intArrayOf(menuController.brandColor)
        )
        // Going through ViewCompat applies the background tint through the compat helper instead
        // of calling the view method directly.
        ViewCompat.setBackgroundTintList(checkoutBtn, tintList)
    }

    override fun createPaymentTypeViewHolder(inflater: LayoutInflater,
                                             parent: ViewGroup,
                                             menuController: MenuController): VioletPaymentTypeViewHolder {
        // Inflates through the given LayoutInflater without attaching, and the holder also
        // receives the MenuController.
        val paymentTypeItemView = inflater.inflate(R.layout.item_payment_type_violet, parent, false)
        val holder = VioletPaymentTypeViewHolder(paymentTypeItemView, menuController)
        return holder
    }

    /**
     * The file list and start position are forwarded unchanged to the gallery activity's
     * createIntent factory.
     */
    override fun createFullscreenImageGalleryIntent(context: Context, files: List<GeekFile>, position: Int): Intent =
            VioletFullscreenImageGalleryActivity.createIntent(context, files, position)

    /**
     * Builds the same delivery-provider holder, with the same layout, as
     * getDeliveryProviderViewHolder.
     */
    override fun createDeliveryProviderViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseDeliveryProviderViewHolder {
        val view = inflater.inflate(R.layout.item_delivery_provider_violet, parent, false)
        val holder = VioletDeliveryProviderViewHolder(view)
        return holder
    }
}
