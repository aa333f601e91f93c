/*
 * Lets the user edit their profile: it loads the account through a presenter, fills the form,
 * picks and crops a profile photo and a cover photo, and saves. onViewCreated wires the listeners,
 * then either restores the saved Bundle or asks the presenter for the account, and
 * onAccountReceived fills the views. A photo goes through a permission check, the picker,
 * ImageCropActivity and compression into a Configuration path, leaving a pending Uri that marks it
 * for upload. saveChanges uploads any pending images first, and the image callbacks send the
 * account save once no upload is left. Subclasses supply the layout, toolbar, gender and cover
 * views, and the start, success and error hooks for requests.
 */
package com.ralvevex.app13550.fragment.account.editprofile

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Point
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.ViewFlipper

import androidx.appcompat.widget.Toolbar
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvevex.app13550.Configuration
import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.ImageCropActivity
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.base.fragment.BaseFragment
import com.ralvevex.app13550.db.model.feed.REditOwnerModel
import com.ralvevex.app13550.model.account.AccountAddress
import com.ralvevex.app13550.model.account.acountmodel.Account
import com.ralvevex.app13550.model.account.acountmodel.Gender
import com.ralvevex.app13550.model.account.acountmodel.userName
import com.ralvevex.app13550.model.eventbus.profile.ProfileEditEvent
import com.ralvevex.app13550.util.getPhotoCameraFileUri
import com.ralvevex.app13550.util.getCountryName
import com.ralvevex.app13550.util.PendingUIExecutor
import com.ralvevex.app13550.util.extension.toUri
import com.ralvevex.app13550.util.extension.android.hideKeyboard
import com.ralvevex.app13550.util.extension.android.isNetworkAvailable
import com.ralvevex.app13550.util.extension.android.colorizeDrawable
import com.ralvevex.app13550.util.extension.android.trimmedText
import com.ralvevex.app13550.util.extension.android.showSuccessToast
import com.ralvevex.app13550.util.extension.android.view
import com.ralvevex.app13550.util.extension.android.visible
import com.ralvevex.app13550.util.extension.android.gone
import com.ralvevex.app13550.util.extension.android.isVisible
import com.ralvevex.app13550.util.extension.view.destroy
import com.ralvevex.app13550.util.permission.OnPermissionGrantedListener
import com.ralvevex.app13550.util.permission.PermissionHelper
import com.ralvevex.app13550.util.picker.getPickImageIntent
import com.ralvevex.app13550.util.picker.getCompressedImageFromResultEditProfile
import com.ralvevex.app13550.util.toast.showErrorToast
import com.ralvevex.app13550.util.validation.BaseValidator
import com.ralvevex.app13550.view.deliveryaddress.BaseAddressContainer

import java.io.File

import org.greenrobot.eventbus.EventBus

import timber.log.Timber

abstract class BaseEditProfileFragment : BaseFragment(), BaseEditProfileContract.View {

    companion object {
        val TAG: String = BaseEditProfileFragment::class.java.simpleName

        /**
         * The picker and crop results both come back through onActivityResult, so these two codes
         * must stay distinct for it to route them.
         */
        protected const val REQUEST_IMAGE_PICKER = 1
        private const val REQUEST_IMAGE_CROP = 10

        /**
         * The keys below are written in onSaveInstanceState and read back in restoreState.
         */
        protected const val ACCOUNT_EXTRA = "ACCOUNT_EXTRA"
        protected const val PENDING_PHOTO_URI_EXTRA = "PENDING_PHOTO_URI_EXTRA"
        protected const val PENDING_COVER_PHOTO_URI_EXTRA = "PENDING_COVER_PHOTO_URI_EXTRA"
        private const val LAST_CHANGED_PROFILE_PHOTO_EXTRA = "LAST_CHANGED_PROFILE_PHOTO_EXTRA"
        /**
         * Only the profile photo is compressed to this size; the cover photo is compressed with no
         * size limit.
         */
        protected val USER_LOGO_SIZE = Point(400, 400)

        // indexes in ViewFlipper
        protected const val CONTENT_CHILD = 1
    }

    /**
     * onCreateView inflates this layout.
     */
    abstract val layoutRes: Int

    /**
     * Set by onAccountReceived or restoreState; onSaveInstanceState catches the lateinit exception
     * when the account has not loaded yet.
     */
    protected lateinit var account: Account

    /**
     * This class never assigns it, so a subclass must initialize it before saveChanges runs or the
     * lateinit access throws.
     */
    protected lateinit var userInfoValidator: BaseValidator
    /**
     * Non-null means a new profile photo was chosen and waits for upload. openImagePicker sets it,
     * and it is cleared on a cancelled pick, on removal or after a successful upload.
     */
    private var pendingProfilePhoto: Uri? = null
    /**
     * Same role as pendingProfilePhoto, but for the cover image.
     */
    protected var pendingCoverPhoto: Uri? = null
    /**
     * The JVM getter is renamed so it does not clash with the getPresenter() override below.
     */
    @get:JvmName("presenterInstance") protected lateinit var presenter: BaseEditProfileContract.Presenter

    private val contentContainer: View by view(R.id.content_container)

    protected val toolbar: Toolbar by view(R.id.toolbar)
    protected val refreshLayout: SwipeRefreshLayout by view(R.id.swipe_refresh)

    private val viewFlipper: ViewFlipper by view(R.id.edit_profile_view_flipper)
    protected val photoIv: ImageView by view(R.id.photo)
    private val removePhotoBtn: ImageView by view(R.id.photo_button_remove)

    protected val addressContainer: BaseAddressContainer by view(R.id.address_container)

    protected val firstNameEt: EditText by view(R.id.first_name)
    protected val lastNameEt: EditText by view(R.id.last_name)
    protected val emailEt: EditText by view(R.id.email)
    protected val phoneNumberEt: EditText by view(R.id.phone_number)

    protected val maleBtn: View by view(R.id.male_button)
    protected val femaleBtn: View by view(R.id.female_button)

    private val photoHolderView: View by view(R.id.photo_holder)

    protected val saveAccountBtn: View by view(R.id.save_account)

    protected lateinit var menuController: MenuController

    /**
     * Runs pendingRunnable. onResume submits it again and onPause cancels it.
     */
    private val afterMorphingExecutor = PendingUIExecutor(1100)
    /**
     * Each runnable sets this to null at its end, so a non-null value means its work has not run
     * yet.
     */
    private var pendingRunnable: (() -> Unit)? = null
    private lateinit var permissionHelper: PermissionHelper
    /**
     * The picker, crop and cancel results share request codes for both photo kinds, so this flag
     * tells which pending Uri they belong to.
     */
    private var isLastChangedProfilePhoto: Boolean = false

    /**
     * These two flags are set by the upload callbacks and never reset in this class.
     */
    private var isProfilePhotoSaved: Boolean = false
    private var isCoverPhotoSaved: Boolean = false

    /**
     * A snapshot of the name and image names as received from the server; checkFieldsForUpdate
     * compares the saved account against it.
     */
    private lateinit var userName: String
    private var photoUrl: String? = null
    private var coverPhotoUrl: String? = null

    /**
     * Read by updateAccountObject; this class never assigns it, so only subclass code changes the
     * gender that gets saved.
     */
    protected var selectedGender: Gender = Gender.MALE

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws if the host activity does not implement MenuController.
        menuController = context as MenuController
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = inflater.inflate(layoutRes, container, false)!!

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)
        Timber.d("onViewCreated")

        initToolbar()
        // The presenter is created before any listener or request below can use it.
        presenter = BaseEditProfilePresenter(this, menuController)

        refreshLayout.setColorSchemeColors(menuController.brandColor)
        refreshLayout.setOnRefreshListener { presenter.requestGetAccount() }

        maleBtn.setOnClickListener { setGender(Gender.MALE) }
        femaleBtn.setOnClickListener { setGender(Gender.FEMALE) }

        with(removePhotoBtn) {
            // The remove listener is attached only if the network is available when the view is
            // created; otherwise tapping the button does nothing.
            if (context.isNetworkAvailable()) {
                setOnClickListener {
                    // This clears both the server image name and any pending pick, so saveChanges
                    // uploads nothing and the saved account has no profile image.
                    account.imageName = null
                    pendingProfilePhoto = null
                    showPhotoPlaceholder()
                }
            }
            background.colorizeDrawable(menuController.brandColor)
        }

        photoHolderView.setOnClickListener { attemptMakingPhoto(true) }

        saveAccountBtn.setOnClickListener { saveChanges() }

        // After recreation the account comes from the Bundle; on a fresh start it is fetched.
        if (savedInstanceState != null) {
            restoreState(savedInstanceState)
        } else {
            presenter.requestGetAccount()
        }
    }

    abstract fun initToolbar()

    override fun getPresenter(): BaseEditProfileContract.Presenter = presenter

    private fun restoreState(savedInstanceState: Bundle) {
        isLastChangedProfilePhoto = savedInstanceState.getBoolean(LAST_CHANGED_PROFILE_PHOTO_EXTRA)

        // With no saved account the method returns early, so the pending photo Uris are not
        // restored either.
        if (!savedInstanceState.containsKey(ACCOUNT_EXTRA)) {
            presenter.requestGetAccount()
            return
        }

        savedInstanceState.getParcelable<Account>(ACCOUNT_EXTRA)?.let {
            account = it
            onAccountReceived(it)
        }

        // The Uri is the camera file, but the preview is decoded from the compressed file, and
        // only if that file still exists.
        savedInstanceState.getParcelable<Uri>(PENDING_PHOTO_URI_EXTRA)?.let {
            pendingProfilePhoto = it
            val path = Configuration.PICKED_USER_PIC_PATH
            if (!path.isNullOrEmpty() && File(path).exists()) {
                photoIv.setImageBitmap(BitmapFactory.decodeFile(path))
                showProfilePhoto()
            }
        }

        savedInstanceState.getParcelable<Uri>(PENDING_COVER_PHOTO_URI_EXTRA)?.let {
            pendingCoverPhoto = it
            val path = Configuration.PICKED_USER_COVER_PATH
            if (!path.isNullOrEmpty() && File(path).exists()) {
                val imageFile = BitmapFactory.decodeFile(path)
                setCoverPhoto(imageFile)
            }
        }
    }

    abstract fun setToolbarTitle(title: String)

    abstract fun hideEmailLayout()

    override fun onAccountReceived(serverAccount: Account) {
        Timber.d("onAccountReceived, " + serverAccount)
        // The snapshot fields below are taken only here, so after a refresh checkFieldsForUpdate
        // compares against the newest server values.
        account = serverAccount

        userName = serverAccount.userName()
        photoUrl = serverAccount.imageName
        coverPhotoUrl = serverAccount.coverImageName

        initViews()
    }

    private fun initViews() {
        refreshLayout.isRefreshing = false
        // Moves the ViewFlipper to the form content (index 1).
        viewFlipper.displayedChild = CONTENT_CHILD
        contentContainer.visible()

        val imageName = account.imageName
        // A null or empty image name shows the placeholder and hides the remove button.
        if (!imageName.isNullOrEmpty()) {
            menuController.imageDownloader.downloadArtyGeekImage(
                    photoIv, imageName, R.drawable.image_placeholder)
            showProfilePhoto()
        } else {
            showPhotoPlaceholder()
        }
        firstNameEt.setText(account.firstName)
        lastNameEt.setText(account.lastName)

        val email = account.email
        // An empty email hides the email layout, and updateAccountObject checks emailEt's
        // visibility before it reads the field.
        if (!email.isNullOrEmpty()) {
            emailEt.setText(email)
        } else {
            hideEmailLayout()
        }

        phoneNumberEt.setText(account.phoneNumber)
        setGender(account.gender)
        account.accountAddress?.let {
            // The country stored in the account is converted to a display name before it reaches
            // the address container.
            addressContainer.country = it.country.getCountryName()
            addressContainer.city = it.city
            addressContainer.address = it.address
            addressContainer.zipCode = it.zipCode
        }
    }

    abstract fun setGender(gender: Gender)

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        setToolbarTitle(getString(R.string.EDIT_PROFILE))
        // Submits again any success or error runnable that was cancelled during onPause.
        pendingRunnable?.let(afterMorphingExecutor::runPending)
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        // The runnable itself is kept, so onResume can submit it again.
        pendingRunnable?.let { afterMorphingExecutor.cancel() }
        refreshLayout.destroy()
        activity?.hideKeyboard()
    }

    protected open fun showProfilePhoto() {
        removePhotoBtn.visible()
    }

    protected open fun showPhotoPlaceholder() {
        removePhotoBtn.gone()
    }

    /**
     * Creates a camera file Uri for the chosen target so a camera capture writes there. If no pick
     * intent is returned, no activity is started.
     */
    private fun openImagePicker(isProfilePhoto: Boolean) {
        isLastChangedProfilePhoto = isProfilePhoto

        var pickImageIntent: Intent?

        if (isProfilePhoto) {
            pendingProfilePhoto = getPhotoCameraFileUri()

            pickImageIntent = getPickImageIntent(context!!, pendingProfilePhoto!!)
        } else {
            pendingCoverPhoto = getPhotoCameraFileUri()

            pickImageIntent = getPickImageIntent(context!!, pendingCoverPhoto!!)
        }

        if (pickImageIntent != null) {
            startActivityForResult(pickImageIntent, REQUEST_IMAGE_PICKER)
        }
    }

    protected fun attemptMakingPhoto(isProfilePhoto: Boolean) {
        Timber.d("attemptMakingPhoto")
        // The granted listener opens the picker for the photo kind that was asked for; the denied
        // listener shows a toast.
        val permissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
        val granted = object : OnPermissionGrantedListener {
            override fun onPermissionGranted() {
                openImagePicker(isProfilePhoto)
            }
        }
        val denied = PermissionHelper.createToastOnDeniedListener(context!!, R.string.PERMISSION_STORAGE_TO_IMAGE_PICK)
        // A new helper replaces the previous one on each attempt, so permission results go to the
        // latest request.
        permissionHelper = PermissionHelper(permissions, granted, denied)
        permissionHelper.attemptRequestPermissions(this)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        Timber.d("onRequestPermissionsResult")
        // Permission results are ignored until attemptMakingPhoto has created a helper.
        if (::permissionHelper.isInitialized) {
            permissionHelper.onRequestPermissionsResult(requestCode, grantResults)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        try {
            // Before the account loads, the key is left out, and restoreState then fetches the
            // account again.
            outState.putParcelable(ACCOUNT_EXTRA, account)
        } catch (e: UninitializedPropertyAccessException) {
        }

        // Null Uris are stored too; getParcelable returns null for them and restoreState skips
        // them.
        outState.putParcelable(PENDING_PHOTO_URI_EXTRA, pendingProfilePhoto)
        outState.putParcelable(PENDING_COVER_PHOTO_URI_EXTRA, pendingCoverPhoto)
        outState.putBoolean(LAST_CHANGED_PROFILE_PHOTO_EXTRA, isLastChangedProfilePhoto)
    }

    protected open fun updateAccountObject() {
        Timber.d("updateAccountObject")

        with(account) {
            firstName = firstNameEt.trimmedText()
            lastName = lastNameEt.trimmedText()
            // When the email field is hidden, an empty string is saved.
            email = if (emailEt.isVisible()) emailEt.text.toString() else ""
            phoneNumber = phoneNumberEt.trimmedText()
            gender = selectedGender

            // A new AccountAddress replaces any existing one and is filled only from the address
            // container.
            accountAddress = AccountAddress()
            accountAddress?.let {
                it.country = addressContainer.country
                it.city = addressContainer.city
                it.address = addressContainer.address
                it.zipCode = addressContainer.zipCode
            }
        }

        updateAccountSettings()
    }

    private fun updateAccountSettings() {
        val accountSettings = account.accountSettings

        // account could contain an old removed currency
        val appCurrencies = menuController.appConfigStorage.availableCurrencies
        // If accountSettings is null, the assignments below change nothing. Example: available
        // currency ids [1, 2] and stored id 5 gives no match, so the id becomes 1.
        if (!appCurrencies.any { it.id == accountSettings?.currencyId }) {
            accountSettings?.currencyId = appCurrencies[0].id
            account.accountSettings = accountSettings
        }
    }

    /**
     * The form is copied into the account before the presenter sends it, so the image names set by
     * the upload callbacks are kept.
     */
    private fun requestSaveAccount() {
        Timber.d("requestSaveAccount")

        updateAccountObject()
        presenter.requestSaveAccount(account)
    }

    private fun shouldChangeProfileImage(): Boolean = pendingProfilePhoto != null

    private fun shouldChangeCoverImage(): Boolean = pendingCoverPhoto != null

    abstract fun startRequestAction()

    /**
     * Order: validate, start the request UI, then upload pending images. The account is saved at
     * once only when neither image is pending; otherwise the upload callbacks save it.
     */
    protected open fun saveChanges() {
        Timber.d("saveChanges")
        if (!userInfoValidator.isValid()) {
            return
        }

        startRequestAction()

        if (shouldChangeProfileImage()) {
            Timber.d("requestChangeImage profile image")
            // The upload reads the compressed file at the Configuration path, not the pending
            // camera Uri.
            presenter.requestChangeImage(true, Configuration.PICKED_USER_PIC_PATH.toUri())
        }

        if (shouldChangeCoverImage()) {
            Timber.d("requestChangeImage cover image")
            presenter.requestChangeImage(false, Configuration.PICKED_USER_COVER_PATH.toUri())
        }

        if (!shouldChangeProfileImage() && !shouldChangeCoverImage()) {
            requestSaveAccount()
        }
    }

    override fun onProfileImageChanged(imageName: String) {
        Timber.d("onImageChanged, imageName " + imageName)
        // The compressed temp file is deleted once it has been uploaded.
        val file = File(Configuration.PICKED_USER_PIC_PATH)
        if (file.exists()) {
            file.delete()
        }

        isProfilePhotoSaved = true
        pendingProfilePhoto = null
        account.imageName = imageName
        // Example with both photos pending: when the profile upload finishes first, the cover is
        // still pending and unsaved, so nothing is sent. The cover callback then sees no pending
        // profile photo and saves exactly once.
        if (shouldChangeCoverImage() && isCoverPhotoSaved) {
            requestSaveAccount()
        } else if (!shouldChangeCoverImage()) {
            requestSaveAccount()
        }
    }

    override fun onCoverImageChanged(imageName: String) {
        Timber.d("onCoverImageChanged, imageName " + imageName)
        // Mirror of onProfileImageChanged for the cover image and its temp file.
        val file = File(Configuration.PICKED_USER_COVER_PATH)
        if (file.exists()) {
            file.delete()
        }
        isCoverPhotoSaved = true
        pendingCoverPhoto = null
        account.coverImageName = imageName
        if (shouldChangeProfileImage() && isProfilePhotoSaved) {
            requestSaveAccount()
        } else if (!shouldChangeProfileImage()) {
            requestSaveAccount()
        }
    }

    abstract fun setCoverPhoto(bitmap: Bitmap)

    abstract fun successRequestAction()

    /**
     * successRequestAction runs right away, while the toast, the ProfileEditEvent and the back
     * navigation wait for afterMorphingExecutor.
     */
    protected open fun onSaveAccountSuccess(account: Account?) {
        Timber.d("onSaveAccountSuccess")

        // Only a non-null returned account is compared for changes.
        account?.let(this::checkFieldsForUpdate)

        pendingRunnable = {
            showSuccessToast(R.string.YOUR_SETTINGS_ARE_SAVED)
            EventBus.getDefault().post(ProfileEditEvent())
            menuController.navigationController.goBack()
            pendingRunnable = null
        }
        afterMorphingExecutor.runPending(pendingRunnable!!)

        successRequestAction()
    }

    private fun checkFieldsForUpdate(updatedAccount: Account) {
        // Example: snapshot "Ann Lee" and saved first "Ann", last "Smith" gives newName "Ann
        // Smith", with image and cover left null if they are unchanged.
        val fullUserName = updatedAccount.firstName + " " + updatedAccount.lastName
        val newName = if (userName != fullUserName) fullUserName else null
        val newImage = if (photoUrl != updatedAccount.imageName) updatedAccount.imageName else null
        val newCover = if (coverPhotoUrl != updatedAccount.coverImageName) updatedAccount.coverImageName else null
        // When nothing changed, the presenter gets no owner model.
        if (newName == null && newImage == null && newCover == null) return

        val ownerModel = REditOwnerModel(updatedAccount.id, newName, newImage, newCover)
        presenter.addEditedOwnerModel(ownerModel)
    }

    abstract fun errorRequestAction()

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A cancelled or failed pick or crop clears the pending Uri of the photo kind last chosen.
        val isResultOk = resultCode == Activity.RESULT_OK
        Timber.d("onActivityResult, isResultOk " + isResultOk + ", requestCode " + requestCode)
        if (isResultOk) {
            when (requestCode) {
                REQUEST_IMAGE_PICKER -> onRequestImagePickerSuccess(data)
                REQUEST_IMAGE_CROP -> onRequestImageCropSuccess(data)
            }
        } else if (requestCode == REQUEST_IMAGE_PICKER || requestCode == REQUEST_IMAGE_CROP) {
            onRequestImagePickerFailed()
        }
    }

    private fun onRequestImagePickerSuccess(data: Intent?) {
        var pickedImageUrl: Uri? = null

        // the camera leaves no data in the result, so the pending file is used instead
        if ((pendingProfilePhoto != null || pendingCoverPhoto != null) && (data == null || data.data == null)) {
            if (isLastChangedProfilePhoto) {
                // The pending file path is turned back into a Uri to give the crop activity.
                pickedImageUrl = pendingProfilePhoto!!.path?.toUri()
            } else {
                pickedImageUrl = pendingCoverPhoto!!.path?.toUri()
            }
        } else {
            pickedImageUrl = data!!.data
        }

        // The crop activity returns with REQUEST_IMAGE_CROP, which onActivityResult routes to
        // onRequestImageCropSuccess.
        ImageCropActivity.startForResult(this, pickedImageUrl!!, REQUEST_IMAGE_CROP)
    }

    private fun onRequestImagePickerFailed() {
        if (isLastChangedProfilePhoto) {
            pendingProfilePhoto = null
        } else {
            pendingCoverPhoto = null
        }
    }

    private fun onRequestImageCropSuccess(data: Intent?) {
        val result = ImageCropActivity.getResult(data!!)
        // The crop result is compressed into the Configuration path that saveChanges later
        // uploads. The preview updates only if compression returned an existing file.
        if (isLastChangedProfilePhoto) {
            val path = getCompressedImageFromResultEditProfile(context!!, result.croppedImage,
                    Configuration.PICKED_USER_PIC_PATH, USER_LOGO_SIZE)
            if (!path.isNullOrEmpty() && File(path).exists()) {
                photoIv.setImageBitmap(BitmapFactory.decodeFile(path))
                showProfilePhoto()
            }
        } else {
            val path = getCompressedImageFromResultEditProfile(context!!, result.croppedImage,
                    Configuration.PICKED_USER_COVER_PATH, null)
            if (!path.isNullOrEmpty() && File(path).exists()) {
                val imageFile = BitmapFactory.decodeFile(path)
                setCoverPhoto(imageFile)
            }
        }
    }

    override fun showErrorToast(errorId: Int?, errorMsg: String?) {
        Timber.d("showErrorToast")

        // The form is shown at once; the error hook, the end of refreshing and the toast are
        // deferred like the success path.
        viewFlipper.displayedChild = CONTENT_CHILD

        pendingRunnable = {
            errorRequestAction()
            refreshLayout.isRefreshing = false
            context!!.showErrorToast(errorId, errorMsg)
            pendingRunnable = null
        }

        afterMorphingExecutor.runPending(pendingRunnable!!)
    }

    /**
     * The navigation drawer stays disabled while the profile is edited.
     */
    override fun isDrawerEnabled(): Boolean = false
}
