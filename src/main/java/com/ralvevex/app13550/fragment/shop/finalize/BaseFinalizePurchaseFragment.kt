/*
 * Drives a checkout screen: it reads the cart from the fragment arguments, lets the user choose
 * store pickup or home delivery, a delivery provider, and cash or card payment. It shows subtotal,
 * shipping, discount and total, validates the contact and address inputs, and submits the purchase
 * through FinalizePurchasePresenter. Subclasses supply the layout, the button selection styling,
 * the mandatory-field markers and the progress states. Setup runs in two steps: onCreate reads the
 * controller, settings and account, then onViewCreated sets up the cart, presenter, providers,
 * dialogs, views, listeners and validators, and later steps rely on those lateinit fields.
 * Presenter callbacks and EventBus events, received only between onResume and onPause, carry the
 * flow from confirming the order through optional feedback popups to completing it or running the
 * payment.
 */
package com.ralvevex.app13550.fragment.shop.finalize

import android.animation.LayoutTransition
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.menu.MenuActivity
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.activity.menu.PaymentCompletionHelper
import com.ralvevex.app13550.base.fragment.BaseFragment
import com.ralvevex.app13550.component.AccountManager
import com.ralvevex.app13550.fragment.account.logindialog.BaseLoginDialogFragment
import com.ralvevex.app13550.fragment.shop.finalize.deliveryprovider.DeliveryProviderDialogFragment
import com.ralvevex.app13550.model.account.AccountAddress
import com.ralvevex.app13550.model.eventbus.login.LogInEvent
import com.ralvevex.app13550.model.eventbus.shop.DismissDialogEvent
import com.ralvevex.app13550.model.eventbus.shop.FinalizePurchaseEvent
import com.ralvevex.app13550.model.feedback.feedbackmodel.FeedbackModel
import com.ralvevex.app13550.model.feedback.feedbackmodel.FeedbackShowPlace
import com.ralvevex.app13550.model.feedback.feedbackmodel.FeedbackTarget
import com.ralvevex.app13550.model.settings.AppSettings
import com.ralvevex.app13550.model.settings.deliveryprovider.DeliveryProvider
import com.ralvevex.app13550.model.settings.deliveryprovider.minPriceForFreeShipping
import com.ralvevex.app13550.model.settings.deliveryprovider.minimumPriceForThisShipping
import com.ralvevex.app13550.model.settings.deliveryprovider.shippingPrice
import com.ralvevex.app13550.model.shop.coupon.CouponModel
import com.ralvevex.app13550.model.shop.coupon.CouponType
import com.ralvevex.app13550.model.shop.coupon.DiscountedProductModel
import com.ralvevex.app13550.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13550.model.shop.purchase.PurchaseRequestBuilder
import com.ralvevex.app13550.model.shop.purchase.PurchaseResponse
import com.ralvevex.app13550.model.shop.purchase.purchasedelivery.DeliveryInfo
import com.ralvevex.app13550.model.shop.purchase.purchasedelivery.DeliveryType
import com.ralvevex.app13550.model.shop.purchase.purchasedelivery.PurchaseDelivery
import com.ralvevex.app13550.model.shop.purchase.purchaserequestmodel.PurchasePaymentType
import com.ralvevex.app13550.model.tool.isOpenNow
import com.ralvevex.app13550.recycler.adapter.payment.ShopPaymentTypeAdapter
import com.ralvevex.app13550.recycler.adapter.shop.DiscountedProductRecyclerAdapter
import com.ralvevex.app13550.util.PendingUIExecutor
import com.ralvevex.app13550.util.formatDiscountedPrice
import com.ralvevex.app13550.util.formatPrice
import com.ralvevex.app13550.util.getCountryName
import com.ralvevex.app13550.util.getUserCountry
import com.ralvevex.app13550.util.setTermsLabelLinkSpan
import com.ralvevex.app13550.util.showFeedbackPopup
import com.ralvevex.app13550.util.extension.android.gone
import com.ralvevex.app13550.util.extension.android.getActivity
import com.ralvevex.app13550.util.extension.android.hideKeyboard
import com.ralvevex.app13550.util.extension.android.optionalView
import com.ralvevex.app13550.util.extension.android.trimmedText
import com.ralvevex.app13550.util.extension.android.view
import com.ralvevex.app13550.util.extension.android.visible
import com.ralvevex.app13550.util.extension.android.visibleIf
import com.ralvevex.app13550.util.extension.takeIfNotNullNorEmpty
import com.ralvevex.app13550.util.toast.ToastType
import com.ralvevex.app13550.util.toast.showErrorToast
import com.ralvevex.app13550.util.toast.showToast
import com.ralvevex.app13550.util.validation.CellPhoneValidator
import com.ralvevex.app13550.util.validation.EmailValidator
import com.ralvevex.app13550.util.validation.EmptyEditTextValidator
import com.ralvevex.app13550.util.validation.NotSelectedCheckboxValidator
import com.ralvevex.app13550.util.validation.ValidationHelper
import com.ralvevex.app13550.view.coupon.BaseCouponView
import com.ralvevex.app13550.view.deliveryaddress.BaseDeliveryAddressContainer
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import timber.log.Timber

/**
 * Acts as the presenter's view, so presenter results arrive through the overridden on...Success
 * and on...Error methods. This instance is also handed to couponView, which reports apply clicks
 * back through onApplyButtonClicked.
 */
abstract class BaseFinalizePurchaseFragment : BaseFragment(), FinalizePurchaseContract.View {

    companion object {
        val TAG: String = BaseFinalizePurchaseFragment::class.java.simpleName
        /**
         * Bundle key that getArgumentsBundle writes the cart under and onViewCreated reads it back
         * from.
         */
        private const val CART_EXTRA = "CART_EXTRA"
    }

    /**
     * Created only in onAddPaymentInfoClicked. requestMakePurchase needs it set before it adds the
     * payment type and provider and builds the request; it is reached either from there or from
     * FinalizePurchaseEvent.
     */
    private lateinit var purchaseRequestBuilder: PurchaseRequestBuilder
    private lateinit var presenter: FinalizePurchasePresenter
    private lateinit var accountManager: AccountManager
    private lateinit var logInDialogFragment: BaseLoginDialogFragment
    private lateinit var deliveryProviderDialogFragment: DeliveryProviderDialogFragment
    private lateinit var appSettings: AppSettings
    private lateinit var cart: List<ProductModel>
    /**
     * Set in onRequestMakePurchaseSuccess and read by finishPurchase to decide between completing
     * the order and running a payment step.
     */
    private lateinit var response: PurchaseResponse

    /**
     * Chosen by initPaymentMethods, where cash wins when both types are available, and changed by
     * the pay buttons. confirmPurchase requires a provider only when this is CREDIT_CARD.
     */
    private var paymentType = PurchasePaymentType.NOT_SELECTED
    /**
     * -1 means no card provider is chosen, and confirmPurchase rejects CREDIT_CARD while this is
     * negative. It is set from the first configured provider or from the adapter's selection
     * callback.
     */
    private var paymentProvider = -1
    /**
     * Decides whether address inputs are validated, whether shipping is shown and whether the
     * purchase is sent as DELIVERY or PICK_FROM_STORE.
     */
    private var deliveryType = DeliveryType.NOT_SELECTED
    /**
     * Total coupon discount from onGetDiscountedProductsSuccess; at exactly 0.0, initPrice hides
     * the discount rows.
     */
    private var valueDiscount = 0.0
    /**
     * Last shipping price taken from the selected provider, kept so coupon results can reprice
     * without recomputing it. Picking from store (provider cleared) or a FREE_SHIPPING coupon sets
     * it to 0.0.
     */
    private var shippingPrice = 0.0

    /**
     * Null while picking up from store or before a provider is chosen. initPurchaseDelivery
     * dereferences it with !! for deliveries.
     */
    private var selectedDeliveryProvider: DeliveryProvider? = null
    /**
     * Copied from the selected provider in initShippingPrice. When it is enabled and the subtotal
     * reaches minPriceForFreeShipping, initPrice displays shipping as 0.0.
     */
    private var isMinimumPriceEnabled = false
    private var minPriceForFreeShipping = 0.0

    /**
     * Active feedback sets returned by the presenter. The BEFORE set is shown as soon as it
     * arrives; the AFTER set is shown after a successful purchase, and completion then waits for
     * its dismissal.
     */
    private var beforeFeedbackQuestions: FeedbackModel? = null
    private var afterFeedbackQuestions: FeedbackModel? = null

    /**
     * Shared by the purchase error path and finishPurchase, so both defer their UI work through
     * the same PendingUIExecutor created with 1100.
     */
    private val afterMorphingExecutor = PendingUIExecutor(1100)

    protected val toolbar: Toolbar by view(R.id.toolbar)
    protected val rootLayout: LinearLayout by view(R.id.root_view_container)

    protected val logInBtn: Button by view(R.id.log_in_btn)
    /**
     * Uses optionalView and is nullable, so a subclass layout may omit this divider; the other
     * views here are declared non-null.
     */
    protected val dividerAfterLogInBtn: View? by optionalView(R.id.dividerAfterLogInBtn)
    protected val phoneTv: TextView by view(R.id.phoneLabelTv)
    protected val phoneTil: TextInputLayout by view(R.id.phone_input_layout)
    protected val phone: TextView by view(R.id.phoneLabelTv)
    protected val phoneEt: TextInputEditText by view(R.id.phone_et)
    protected val firstNameTv: TextView by view(R.id.firstNameLabelTv)
    protected val firstNameTil: TextInputLayout by view(R.id.first_name_input_layout)
    protected val firstNameEt: TextInputEditText by view(R.id.first_name_et)
    protected val lastNameTv: TextView by view(R.id.lastNameLabelTv)
    protected val lastNameTil: TextInputLayout by view(R.id.last_name_input_layout)
    protected val lastNameEt: TextInputEditText by view(R.id.last_name_et)
    protected val emailTv: TextView by view(R.id.emailLabelTv)
    protected val emailTil: TextInputLayout by view(R.id.email_input_layout)
    protected val emailEt: TextInputEditText by view(R.id.email_et)

    private val deliveryMethodContainer: View by view(R.id.delivery_method_container)
    private val pickFromStoreBtn: Button by view(R.id.pick_from_store_btn)
    private val deliverToHomeBtn: Button by view(R.id.deliver_to_home_btn)

    private val payCashBtn: Button by view(R.id.pay_cash_btn)
    private val payCardBtn: Button by view(R.id.pay_card_btn)
    protected val rvPaymentTypes: RecyclerView by view(R.id.rv_payment_types)
    private val paymentTypeContainer: View by view(R.id.payment_type_container)

    private val commentEt: EditText by view(R.id.comment_et)
    private val subTotalPriceTv: TextView by view(R.id.subtotal_price_tv)
    private val deliveryTitleTv: TextView by view(R.id.delivery_title)
    private val deliveryPriceTv: TextView by view(R.id.deliveryPriceTv)
    private val discountTitleTv: TextView by view(R.id.discount_title_tv)
    private val discountPriceTv: TextView by view(R.id.discount_price_tv)
    private val discountedProductsRv: RecyclerView by view(R.id.discounted_product_list_recycler)
    private val totalPriceTv: TextView by view(R.id.total_price_tv)

    protected val couponView: BaseCouponView by view(R.id.coupon_view)
    protected val deliveryAddressContainer: BaseDeliveryAddressContainer
            by view(R.id.delivery_address_container)
    protected val createAccountCb: AppCompatCheckBox by view(R.id.create_account)
    protected val tvWithErrorMsg: TextView by view(R.id.tv_with_error_msg)
    protected val agreeWithTermsCb: AppCompatCheckBox by view(R.id.agree_with_terms_cb)
    protected val agreeWithTermsTv: TextView by view(R.id.agree_with_terms_tv)
    protected val confirmPurchaseBtn: View by view(R.id.action_bar_confirm_purchase)

    /**
     * Passed to DeliveryProviderDialogFragment. On a pick it stores the provider, reprices
     * shipping and closes the dialog. As a property initializer it already exists when
     * onViewCreated creates the dialog.
     */
    protected val onDeliveryChangedListener: (DeliveryProvider) -> Unit = { deliveryProvider ->
        selectedDeliveryProvider = deliveryProvider
        initShippingPrice()
        hideDeliveryOptionDialog()
    }

    /**
     * Filled by initDeliveryProviders before the provider dialog and the delivery options read it;
     * if it is empty, the home delivery option is hidden.
     */
    protected lateinit var providers: List<DeliveryProvider>
    /**
     * Read in onCreate and refreshed on LogInEvent. It controls the login button, the
     * create-account checkbox, profile prefill and where the delivery address comes from.
     */
    protected var isAccountExist = false
    protected lateinit var menuController: MenuController
    protected var brandColor = Color.WHITE

    private lateinit var userInfoValidator: ValidationHelper
    /**
     * Subclass hooks: the layout to inflate, the terms text color, the progress states around the
     * purchase request, the mandatory-field markers and the selection styling that
     * updatePaymentType and updateDeliveryType apply.
     */
    protected abstract val termsAndPrivacyTextColor: Int
    protected abstract val layoutId: Int
    protected abstract fun setProgressStart()
    protected abstract fun setProgressError()
    protected abstract fun setProgressSuccess()
    protected abstract fun setMandatoryFields()
    protected abstract fun initButtonsBackground()
    protected abstract fun selectButton(button: Button)
    protected abstract fun unSelectButton(button: Button)
    /**
     * Created in initValidators at the end of onViewCreated, so subclasses can use it only after
     * view creation.
     */
    protected lateinit var agreeTermsValidator: NotSelectedCheckboxValidator

    /**
     * Assumes the host activity is a MenuActivity; the cast throws a ClassCastException otherwise.
     * Settings, account manager and brand color are read here, before any view exists.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Required so that onPrepareOptionsMenu is called, which hides the activity's menu group.
        setHasOptionsMenu(true)
        menuController = activity as MenuActivity
        appSettings = menuController.appConfigStorage.appSettings
        accountManager = menuController.accountManager
        brandColor = menuController.brandColor
        isAccountExist = accountManager.isAccountExist()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?): View {
        Timber.d("onCreateView")
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        return inflater.inflate(layoutId, container, false)
    }

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)
        Timber.d("onViewCreated")
        toolbar.title = getString(R.string.CHECK_OUT)
        // A missing argument yields an empty cart, which gives a 0.0 subtotal.
        cart = arguments?.getParcelableArrayList(CART_EXTRA) ?: ArrayList()
        presenter = FinalizePurchasePresenter(this, menuController)
        // Feedback is requested only for logged-in users when the shop enables purchase feedback.
        // Otherwise both feedback sets stay null and a successful purchase finishes directly.
        if (isAccountExist && appSettings.hasPurchaseFeedback) {
            presenter.requestFeedbackQuestions(FeedbackTarget.PURCHASE)
        }
        // Order matters. Providers must be filtered before the dialog receives them and before
        // initViews reads them, and validators are created last, wrapping views that initViews has
        // already filled.
        initDeliveryProviders()
        deliveryProviderDialogFragment = DeliveryProviderDialogFragment.newInstance(
                providers as ArrayList<DeliveryProvider>, onDeliveryChangedListener)
        // The login dialog type comes from the shop template; it is created once and reused by
        // onLoginClicked.
        logInDialogFragment = menuController.shopTemplate.createLoginDialogFragment()
        initViews()
        initOnClickListeners()
        initValidators()
    }

    // Keeps only the providers whose minimum order price is reached by the cart total
    private fun initDeliveryProviders() {
        // Providers without shipment prices are always dropped. Example: cart lines of 12.0 and
        // 8.0 total 20.0, so a provider with a 25.0 minimum is dropped and one with a 15.0 minimum
        // is kept.
        val currencyId = menuController.currency.id
        val totalPrice = cart.map { it.totalPrice(currencyId) }.sum()
        with(menuController.appConfigStorage) {
            providers = deliveryProviders.filter {
                it.shipmentPrices != null && it.minimumPriceForThisShipping(currencyId) <= totalPrice
            }
        }
    }

    /**
     * initButtonsBackground runs before the delivery and payment steps that call selectButton and
     * unSelectButton.
     */
    private fun initViews() {
        initProfileData()
        initViewsVisibility()
        initButtonsBackground()
        initDeliveryOptionsView()
        setMandatoryFields()
        initPaymentMethods()
        initPaymentProviderRecycler()
        setTermsLabelLinkSpan(agreeWithTermsTv, fragmentManager)
        // Enables animation of bounds changes in the root when the scaled containers show or hide.
        // The layout must give rootLayout a LayoutTransition, otherwise this call fails on null.
        rootLayout.layoutTransition.enableTransitionType(LayoutTransition.CHANGING)
    }

    /**
     * Guests see the login button, its divider and the create-account checkbox; logged-in users
     * see none of them. Rerun after login.
     */
    private fun initViewsVisibility() {
        logInBtn.visibleIf(!isAccountExist)
        dividerAfterLogInBtn?.visibleIf(!isAccountExist)
        createAccountCb.visibleIf(!isAccountExist)
    }

    private fun initDeliveryOptionsView() {
        // Home delivery is offered only if settings allow it and at least one provider passed the
        // price filter. Pickup takes priority as the initial type: if both are available the
        // result is PICK_FROM_STORE, and if neither is, the whole delivery section is hidden and
        // the type stays NOT_SELECTED.
        val isDeliverySelected = appSettings.isDeliveryPaymentAvailable() && providers.isNotEmpty()
        if (isPickFromStoreAvailable) {
            deliveryType = DeliveryType.PICK_FROM_STORE
        } else if (isDeliverySelected) {
            deliveryType = DeliveryType.DELIVERY
        } else {
            deliveryType = DeliveryType.NOT_SELECTED
        }
        deliveryMethodContainer.visibleIf(isPickFromStoreAvailable || isDeliverySelected)
        // Shows or hides the address container to match the initial type.
        animateDeliveryAddressVisibility()
        deliverToHomeBtn.visibleIf(isDeliverySelected)
        pickFromStoreBtn.visibleIf(isPickFromStoreAvailable)

        if (isDeliverySelected) {
            if (deliveryType == DeliveryType.NOT_SELECTED) {
                animateDeliveryAddressVisibility()
            }
            // Address fields are prefilled whenever home delivery is offered, even while pickup is
            // selected, so switching later finds them filled.
            initDeliveryAddressContainer()
        }
        initDeliveryMethods()
    }

    /**
     * Scales the container in, making it visible at the start, or scales it out and makes it gone
     * at the end, according to isDeliverySelected.
     */
    private fun animateDeliveryAddressVisibility() {
        // The actions keep the container they animate: they may run after the view is gone
        val container = deliveryAddressContainer
        if (isDeliverySelected()) {
            container.animate()
                    .withStartAction { container.visible() }
                    .scaleX(1.0f)
                    .scaleY(1.0f)
                    .start()
        } else {
            container.animate()
                    .scaleX(0.0f)
                    .scaleY(0.0f)
                    .withEndAction { container.gone() }
                    .start()
        }
    }

    /**
     * Styles the buttons for the current type. For delivery it preselects the first provider and
     * opens the provider dialog, which happens during view setup when delivery is the initial
     * type. Shipping is then repriced.
     */
    private fun initDeliveryMethods() {
        updateDeliveryType()
        if (isDeliverySelected()) {
            selectedDeliveryProvider = providers.firstOrNull()
            onDeliveryClickListener()
        }
        initShippingPrice()
    }

    /**
     * Open so subclasses can change how providers are listed. The first configured provider's type
     * value becomes the default paymentProvider; with none configured it stays -1 and
     * confirmPurchase refuses card payment.
     */
    protected open fun initPaymentProviderRecycler() {
        rvPaymentTypes.setHasFixedSize(true)
        rvPaymentTypes.layoutManager = LinearLayoutManager(rvPaymentTypes.getActivity())
        // Each selection in the list overwrites paymentProvider with the chosen id.
        val adapter = ShopPaymentTypeAdapter(menuController) { id ->
            paymentProvider = id
        }
        appSettings.paymentProviders.takeIfNotNullNorEmpty()?.let {
            adapter.addAll(it)
            paymentProvider = it.firstOrNull()?.type?.value() ?: -1
        }
        rvPaymentTypes.adapter = adapter
    }

    /**
     * couponView reports apply clicks through onApplyButtonClicked, and the address container
     * opens the provider dialog through onDeliveryClickListener.
     */
    private fun initOnClickListeners() {
        logInBtn.setOnClickListener { onLoginClicked() }
        payCashBtn.setOnClickListener { onPayCashClicked() }
        payCardBtn.setOnClickListener { onPayCardClicked() }
        deliverToHomeBtn.setOnClickListener { onDeliveryHomeClicked() }
        pickFromStoreBtn.setOnClickListener { onPickFromStoreClicked() }
        confirmPurchaseBtn.setOnClickListener { onAddPaymentInfoClicked() }
        couponView.setOnButtonsClickListener(this)
        deliveryAddressContainer.setOnDeliveryClickListener(onDeliveryClickListener)
    }

    private fun initProfileData() {
        if (accountManager.isAccountExist()) {
            // The !! relies on restoreAccount returning an account whenever isAccountExist is
            // true.
            val account = accountManager.restoreAccount()!!
            firstNameEt.setText(account.firstName)
            lastNameEt.setText(account.lastName)
            emailEt.setText(account.email)
            phoneEt.setText(account.phoneNumber)
        }
    }

    /**
     * Example: with cash and card both available, the result is CASH with the card list hidden.
     * Card only gives CREDIT_CARD with the list shown. Neither leaves NOT_SELECTED, which
     * updatePaymentType styles as cash.
     */
    private fun initPaymentMethods() {
        if (appSettings.isCashPaymentAvailable) {
            payCashBtn.visible()
            paymentType = PurchasePaymentType.CASH
            hideCardPayments()
        }
        if (appSettings.isCreditCardPaymentAvailable) {
            payCardBtn.visible()
            if (paymentType == PurchasePaymentType.NOT_SELECTED) {
                paymentType = PurchasePaymentType.CREDIT_CARD
                showCardPayments()
            }
        }
        updatePaymentType()
    }

    /**
     * With a provider set and delivery selected, copies its free-shipping rule, threshold and
     * price in the current currency and shows its name. With no provider, shipping becomes 0.0.
     */
    private fun initShippingPrice() {
        val selectedProvider: DeliveryProvider? = selectedDeliveryProvider
        if (selectedProvider != null) {
            if (isDeliverySelected()) {
                val currencyId = menuController.currency.id
                isMinimumPriceEnabled = selectedProvider.isMinimumPriceEnabled()
                minPriceForFreeShipping = selectedProvider.minPriceForFreeShipping(currencyId)
                shippingPrice = selectedProvider.shippingPrice(currencyId)
                deliveryAddressContainer.delivery = selectedProvider.name
            }
        } else {
            shippingPrice = 0.0
        }
        // Reprices on every call, even when nothing above changed.
        initPrice(shippingPrice)
    }

    /**
     * Logged-in users get their saved address if one exists; guests get only a country name
     * derived from getUserCountry. context!! requires the fragment to be attached.
     */
    private fun initDeliveryAddressContainer() {
        if (isAccountExist) {
            accountManager.restoreAccount()?.accountAddress?.let {
                deliveryAddressContainer.address = it.address
                deliveryAddressContainer.city = it.city
                deliveryAddressContainer.country = getCountryName(it.country)
                deliveryAddressContainer.zipCode = it.zipCode
            }
        } else {
            deliveryAddressContainer.country = getCountryName(getUserCountry(context!!))
        }
    }

    /**
     * Example: subtotal 40.0, shipping 5.0, free shipping enabled from 30.0: shipping shows 0.0
     * and the total is 40.0, or 34.0 with a 6.0 discount. Below the threshold, the total would be
     * 45.0, or 39.0 with the discount.
     */
    private fun initPrice(shippingCost: Double) {
        // Local copy, so the free-shipping override changes only what is displayed, not the stored
        // shippingPrice field.
        var shippingPrice = shippingCost
        val totalPrice = calcTotalPrice()
        val currency = menuController.currency
        subTotalPriceTv.text = formatPrice(currency, totalPrice)
        if (isMinimumPriceEnabled && totalPrice >= minPriceForFreeShipping) {
            shippingPrice = 0.0
        }
        deliveryTitleTv.visibleIf(isDeliverySelected())
        deliveryPriceTv.visibleIf(isDeliverySelected())
        deliveryPriceTv.text = formatPrice(currency, shippingPrice)
        val totalPriceWithoutDiscount = formatPrice(currency, totalPrice + shippingPrice)
        // Exact comparison: only a discount of exactly 0.0 hides the discount rows.
        if (valueDiscount == 0.0) {
            discountTitleTv.gone()
            discountPriceTv.gone()
            totalPriceTv.text = totalPriceWithoutDiscount
        } else {
            discountTitleTv.visible()
            discountPriceTv.visible()
            discountPriceTv.text = formatDiscountedPrice(currency, valueDiscount)
            totalPriceTv.text = formatPrice(currency, totalPrice + shippingPrice - valueDiscount)
        }
    }

    /**
     * Sums each product's totalPrice in the current currency, the same sum initDeliveryProviders
     * filters by. An empty cart gives 0.0.
     */
    private fun calcTotalPrice(): Double {
        var totalPrice = 0.0
        cart.forEach {
            totalPrice += it.totalPrice(menuController.currency.id)
        }
        return totalPrice
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        // Subscribed only while resumed, so events posted while paused or stopped are not received
        // by this fragment.
        EventBus.getDefault().register(this)
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        EventBus.getDefault().unregister(this)
        activity?.hideKeyboard()
    }

    override fun isDrawerEnabled() = false

    override fun getPresenter() = presenter

    private fun onLoginClicked() {
        // The isAdded check keeps repeated taps from showing the same dialog instance twice.
        if (!logInDialogFragment.isAdded) {
            logInDialogFragment.show(childFragmentManager, BaseLoginDialogFragment.TAG)
        }
    }

    /**
     * Sets cash, restyles both pay buttons and scales the card provider list out.
     */
    private fun onPayCashClicked() {
        paymentType = PurchasePaymentType.CASH
        updatePaymentType()
        hideCardPayments()
    }

    /**
     * Sets card, restyles both pay buttons and scales the card provider list back in.
     */
    private fun onPayCardClicked() {
        paymentType = PurchasePaymentType.CREDIT_CARD
        updatePaymentType()
        showCardPayments()
    }

    private fun showCardPayments() {
        paymentTypeContainer.visible()
        paymentTypeContainer.animate()
                .scaleX(1.0f)
                .scaleY(1.0f)
                .start()
    }

    /**
     * The view becomes gone only after the scale-out ends. showCardPayments makes it visible first
     * and then scales it back to 1.0.
     */
    private fun hideCardPayments() {
        val container = paymentTypeContainer
        container.animate()
                .scaleX(0.0f)
                .scaleY(0.0f)
                .withEndAction { container.gone() }
                .start()
    }

    /**
     * Via initDeliveryMethods, switching to delivery reselects the first provider and opens the
     * provider dialog, then the address inputs are revealed.
     */
    private fun onDeliveryHomeClicked() {
        deliveryType = DeliveryType.DELIVERY
        initDeliveryMethods()
        animateDeliveryAddressVisibility()
    }

    /**
     * Clearing the provider makes initShippingPrice set shipping to 0.0 before the address inputs
     * are hidden.
     */
    private fun onPickFromStoreClicked() {
        deliveryType = DeliveryType.PICK_FROM_STORE
        selectedDeliveryProvider = null
        initDeliveryMethods()
        animateDeliveryAddressVisibility()
    }

    private fun onAddPaymentInfoClicked() {
        Timber.d("onAddPaymentInfoClicked")
        // Syncs address visibility with the current type before validating.
        animateDeliveryAddressVisibility()
        // On success, builds the request from the delivery data, comment, coupon code and
        // create-account flag; confirmPurchase then checks shop hours and the card provider before
        // sending.
        if (areAllFieldsValid) {
            val purchaseDelivery = PurchaseDelivery()
            purchaseDelivery.deliveryType = if (isDeliverySelected()) {
                DeliveryType.DELIVERY
            } else {
                DeliveryType.PICK_FROM_STORE
            }
            // Address and provider id are added only for deliveries with valid address inputs,
            // while contact details are always attached.
            if (isDeliverySelected() && deliveryAddressContainer.areInputsValid()) {
                initPurchaseDelivery(purchaseDelivery)
            }
            initDeliveryInfo(purchaseDelivery)
            activity?.hideKeyboard()
            purchaseRequestBuilder = PurchaseRequestBuilder()
                    .setProducts(cart)
                    .setDelivery(purchaseDelivery)
                    .setComment(commentEt.text.toString())
                    .setCouponCode(couponView.getCouponCode())
                    .setCreateAsNewClient(createAccountCb.isChecked)
            confirmPurchase()
        }
    }

    private fun initPurchaseDelivery(purchaseDelivery: PurchaseDelivery) {
        with(deliveryAddressContainer) {
            purchaseDelivery.address = AccountAddress().apply {
                country = deliveryAddressContainer.country
                city = deliveryAddressContainer.city
                address = deliveryAddressContainer.address
                zipCode = deliveryAddressContainer.zipCode
            }
        }
        // The !! relies on a provider having been chosen whenever delivery is the type.
        purchaseDelivery.shipmentProviderId = selectedDeliveryProvider!!.id
    }

    private fun initDeliveryInfo(purchaseDelivery: PurchaseDelivery) {
        // Contact details are sent with surrounding whitespace trimmed.
        purchaseDelivery.deliveryInfo = DeliveryInfo(firstNameEt.trimmedText(),
                lastNameEt.trimmedText(), phoneEt.trimmedText(), emailEt.trimmedText())
    }

    private fun confirmPurchase() {
        Timber.d("onConfirmPurchaseClicked")
        // When the shop is not open all the time, orders are refused outside its schedule. A
        // missing schedule counts as closed.
        if (!appSettings.isShopAvailableAllTime()) {
            val shopIsWorking = menuController.appConfigStorage.shopSchedule?.let {
                it.isOpenNow(menuController.appConfigStorage.timeOffset)
            } ?: false
            if (!shopIsWorking) {
                context!!.showToast(R.string.SHOP_IS_NOT_WORKING_BECAUSE_TIME, ToastType.INFO)
                return
            }
        }
        // Card payment without a chosen provider stops here with an error toast and no request.
        if (paymentType == PurchasePaymentType.CREDIT_CARD && paymentProvider < 0) {
            context!!.showErrorToast(R.string.CHOOSE_CREDIT_SYSTEM_LABEL)
            return
        }
        activity?.hideKeyboard()
        requestMakePurchase()
    }

    /**
     * Shows progress, completes the builder with the current payment choice and sends the request;
     * the result returns in onRequestMakePurchaseSuccess or onRequestMakePurchaseError. When
     * reached from FinalizePurchaseEvent, validation and the hours check are skipped.
     */
    private fun requestMakePurchase() {
        setProgressStart()
        purchaseRequestBuilder.setPaymentType(paymentType.type)
        purchaseRequestBuilder.setPaymentProvider(paymentProvider)
        presenter.requestMakePurchase(purchaseRequestBuilder.build())
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // Hides the activity's menu group while checkout is shown.
        menu.setGroupVisible(R.id.group_menu_activity, false)
    }

    /**
     * Keeps only active sets; if several share a placement, the last one wins. The BEFORE popup is
     * requested right away and receives null when no such set exists.
     */
    override fun onRequestFeedbackQuestionsSuccess(feedbackResponse: List<FeedbackModel>) {
        with(feedbackResponse) {
            filter { it.isActive }.forEach {
                when (it.typeOfShow) {
                    FeedbackShowPlace.BEFORE -> beforeFeedbackQuestions = it
                    FeedbackShowPlace.AFTER -> afterFeedbackQuestions = it
                    else -> {}
                }
            }
        }
        showFeedbackPopup(childFragmentManager, beforeFeedbackQuestions)
    }

    override fun onRequestFeedbackQuestionsError(errorId: Int?, errorMsg: String?) {
        context!!.showErrorToast(errorId, errorMsg)
    }

    override fun onRequestCouponDiscountSuccess(couponModel: CouponModel) {
        couponView.onCouponVerifySuccess()
        setupCoupon(couponModel)
    }

    private fun setupCoupon(couponModel: CouponModel) {
        // A FREE_SHIPPING coupon zeroes shipping immediately. Other coupon types ask the presenter
        // for per-product discounts, which arrive in onGetDiscountedProductsSuccess.
        if (couponModel.type == CouponType.FREE_SHIPPING) {
            shippingPrice = 0.0
            initPrice(shippingPrice)
        } else {
            presenter.getDiscountedProducts(cart, couponModel)
        }
    }

    /**
     * Stores the discount and reprices with the current shipping. onCouponVerifySuccess is called
     * here as well as in onRequestCouponDiscountSuccess.
     */
    override fun onGetDiscountedProductsSuccess(productModels: List<DiscountedProductModel>,
            totalDiscount: Double) {
        valueDiscount = totalDiscount
        couponView.onCouponVerifySuccess()
        initPrice(shippingPrice)
        initDiscountedProductRecycler(productModels)
    }

    /**
     * Each call creates a new adapter, replacing the previously shown list.
     */
    private fun initDiscountedProductRecycler(discountedProducts: List<DiscountedProductModel>) {
        val discountedProductAdapter = DiscountedProductRecyclerAdapter(menuController)
        with(discountedProductsRv) {
            layoutManager = LinearLayoutManager(context)
            adapter = discountedProductAdapter
        }
        discountedProductAdapter.addAll(discountedProducts)
    }

    override fun onRequestCouponDiscountError(errorId: Int?, errorMsg: String?) {
        context!!.showErrorToast(errorId, errorMsg)
        couponView.onCouponVerifyError()
    }

    /**
     * Stores the response for finishPurchase. With an AFTER feedback set, completion waits until
     * that popup is dismissed (a DismissDialogEvent with AFTER); otherwise the purchase finishes
     * now.
     */
    override fun onRequestMakePurchaseSuccess(response: PurchaseResponse) {
        Timber.d("onRequestMakePurchaseSuccess")
        this.response = response
        setProgressSuccess()
        if (afterFeedbackQuestions != null) {
            showFeedbackPopup(childFragmentManager, afterFeedbackQuestions)
        } else {
            finishPurchase()
        }
    }

    /**
     * The error state and toast are deferred through the executor; activity!! requires the
     * fragment to still be attached when they run.
     */
    override fun onRequestMakePurchaseError(errorId: Int?, errorMsg: String?) {
        Timber.e("onRequestMakePurchaseError")
        afterMorphingExecutor.runPending {
            setProgressError()
            activity!!.showErrorToast(errorId, errorMsg)
        }
    }

    /**
     * No redirect URL and no parameters means no further payment step, so the order is completed.
     * Otherwise the presenter runs the payment with the response.
     */
    private fun finishPurchase() {
        afterMorphingExecutor.runPending {
            val redirectUrl = response.redirectUrl
            var parameters = response.parameters
            if (redirectUrl.isNullOrEmpty() && parameters.isNullOrEmpty()) {
                PaymentCompletionHelper.onPurchaseCompleted(menuController)
            } else {
                presenter.runPayment(activity!!, menuController, response)
            }
        }
    }

    /**
     * Anything but CREDIT_CARD, including NOT_SELECTED, styles cash as chosen.
     */
    private fun updatePaymentType() {
        if (paymentType == PurchasePaymentType.CREDIT_CARD) {
            selectButton(payCardBtn)
            unSelectButton(payCashBtn)
        } else {
            selectButton(payCashBtn)
            unSelectButton(payCardBtn)
        }
    }

    /**
     * Anything but PICK_FROM_STORE, including NOT_SELECTED, styles home delivery as chosen.
     */
    private fun updateDeliveryType() {
        if (deliveryType == DeliveryType.PICK_FROM_STORE) {
            selectButton(pickFromStoreBtn)
            unSelectButton(deliverToHomeBtn)
        } else {
            selectButton(deliverToHomeBtn)
            unSelectButton(pickFromStoreBtn)
        }
    }

    protected fun isDeliverySelected() = deliveryType == DeliveryType.DELIVERY

    /**
     * Read once on first access, so later replacements of appSettings, such as after login, do not
     * change it.
     */
    private val isPickFromStoreAvailable: Boolean by lazy {
        appSettings.isPickFromStoreAvailable()
    }

    /**
     * The dialog it shows is created in onViewCreated, so it must not run before then.
     */
    private val onDeliveryClickListener: () -> Unit = {
        if (!deliveryProviderDialogFragment.isAdded) {
            deliveryProviderDialogFragment.show(childFragmentManager,
                    DeliveryProviderDialogFragment.TAG)
        }
    }

    private fun hideDeliveryOptionDialog() {
        deliveryProviderDialogFragment.dismiss()
    }

    /**
     * The terms checkbox has its own validator so areAllFieldsValid can combine it with the
     * address check. EmailValidator receives two color resources for its states.
     */
    private fun initValidators() {
        agreeTermsValidator = NotSelectedCheckboxValidator(agreeWithTermsCb,
                tvWithErrorMsg,
                R.string.THIS_CHECKBOX_NEED_TO_BE_CHECKED)
        userInfoValidator = ValidationHelper()
                .add(CellPhoneValidator(phoneTil, phoneEt))
                .add(EmptyEditTextValidator(firstNameTil, firstNameEt, R.string.WRONG_FIRST_NAME_VALIDATION))
                .add(EmptyEditTextValidator(lastNameTil, lastNameEt, R.string.WRONG_LAST_NAME_VALIDATION))
                .add(EmailValidator(emailEt, emailTil, null,
                        ContextCompat.getColor(emailEt.context, R.color.battleship_grey_text),
                        ContextCompat.getColor(emailEt.context, R.color.violet_red)))
    }

    /**
     * Resends the purchase on the main thread with the builder already prepared.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFinalizePurchaseEvent(event: FinalizePurchaseEvent) {
        Timber.d("onFinalizePurchaseEvent")
        requestMakePurchase()
    }

    /**
     * Only dismissal of the AFTER feedback popup completes the purchase; BEFORE dismissals are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDismissDialogEvent(event: DismissDialogEvent) {
        Timber.d("onDismissDialogEvent")
        if (event.showPosition == FeedbackShowPlace.AFTER) {
            finishPurchase()
        }
    }

    /**
     * Refreshes settings and account state after a login, then prefills profile fields and hides
     * guest-only controls. The delivery address and validators are not rebuilt.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLogInSuccessEvent(event: LogInEvent) {
        Timber.d("onLogInSuccessEvent")
        appSettings = menuController.appConfigStorage.appSettings
        accountManager = menuController.accountManager
        isAccountExist = accountManager.isAccountExist()
        initProfileData()
        initViewsVisibility()
    }

    /**
     * An empty code is rejected locally without a request; otherwise the presenter checks it
     * against the cart.
     */
    override fun onApplyButtonClicked(couponText: String) {
        if (couponText.isEmpty()) {
            context!!.showErrorToast(R.string.ERROR_COUPON_CODE_IS_INVALID)
        } else {
            presenter.requestCouponDiscount(couponText, cart)
        }
    }

    /**
     * Evaluated on each access. Because && stops at the first failing validator, later validators
     * are not run in that pass.
     */
    private val areAllFieldsValid get() = if (isDeliverySelected()) {
        userInfoValidator.isValid() && deliveryAddressContainer.areInputsValid() && agreeTermsValidator.isValid()
    } else {
        userInfoValidator.isValid() && agreeTermsValidator.isValid()
    }

    /**
     * Callers build this fragment's arguments with it; the cart is copied into an ArrayList so it
     * fits putParcelableArrayList.
     */
    fun getArgumentsBundle(cart: List<ProductModel>) = Bundle().apply {
        putParcelableArrayList(CART_EXTRA, ArrayList(cart))
    }
}
