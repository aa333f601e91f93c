/*
 * Edit-profile screen that builds on the shared edit-profile base and adds a collapsing app bar
 * with a shrinking profile photo, a removable cover image, birthday spinners and an optional
 * change-password form. onViewCreated builds two validator chains, one for personal data and one
 * for the password form, and wires the click and checkbox listeners. Account data arrives through
 * onAccountReceived, which fills in the cover and the birthday spinners. Before a save,
 * updateAccountObject writes the spinner selection back as a birthday. After the account is saved,
 * onAccountSaved either chains a password-change request through the presenter, which finishes in
 * onPasswordChanged, or reports success right away.
 */
package com.ralvevex.app13550.fragment.account.editprofile

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatSpinner
import androidx.core.content.res.ResourcesCompat

import com.ralvevex.app13550.R
import com.ralvevex.app13550.adapter.NothingSelectedSpinnerAdapter
import com.ralvevex.app13550.model.account.acountmodel.Account
import com.ralvevex.app13550.model.account.acountmodel.Gender
import com.ralvevex.app13550.model.account.acountmodel.birthdayDate
import com.ralvevex.app13550.model.account.acountmodel.setBirthday
import com.ralvevex.app13550.util.initCollapsingToolbar
import com.ralvevex.app13550.util.extension.android.colorizeDrawable
import com.ralvevex.app13550.util.extension.android.gone
import com.ralvevex.app13550.util.extension.android.hideKeyboard
import com.ralvevex.app13550.util.extension.android.view
import com.ralvevex.app13550.util.extension.android.visible
import com.ralvevex.app13550.util.extension.android.visibleIf
import com.ralvevex.app13550.util.extension.android.showSuccessToast
import com.ralvevex.app13550.util.stylefactory.roundCheckbox
import com.ralvevex.app13550.util.validation.AddressContainerValidator
import com.ralvevex.app13550.util.validation.BaseValidator
import com.ralvevex.app13550.util.validation.CellPhoneValidator
import com.ralvevex.app13550.util.validation.ConfirmPasswordValidator
import com.ralvevex.app13550.util.validation.EmptyEditTextValidator
import com.ralvevex.app13550.util.validation.NothingSelectedSpinnerValidator
import com.ralvevex.app13550.util.validation.PasswordValidator
import com.ralvevex.app13550.util.validation.ValidationHelper
import com.ralvevex.app13550.view.cpb.CircularProgressButton
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.textfield.TextInputLayout

import org.joda.time.DateTime

import timber.log.Timber

class BlueberryEditProfileFragment : BaseEditProfileFragment() {

    private val appBar: AppBarLayout by view(R.id.appbar)
    private val toolbarLayout: CollapsingToolbarLayout by view(R.id.collapse_toolbar)
    private val photoFl: FrameLayout by view(R.id.photo_holder)
    private val photoBtn: ImageView by view(R.id.photo_button)
    private val coverPhotoIv: ImageView by view(R.id.cover_photo)
    private val coverCancelIv: ImageView by view(R.id.cover_cancel)
    private val captureCoverIv: ImageView by view(R.id.capture_cover)

    // Personal Info
    private val firstNameTi: TextInputLayout by view(R.id.first_name_layout)
    private val lastNameTi: TextInputLayout by view(R.id.last_name_layout)
    private val emailTi: TextInputLayout by view(R.id.email_layout)
    private val phoneTi: TextInputLayout by view(R.id.phone_layout)
    private val monthSpn: AppCompatSpinner by view(R.id.month_spinner)
    private val daySpn: AppCompatSpinner by view(R.id.day_spinner)
    private val yearSpn: AppCompatSpinner by view(R.id.year_spinner)

    // Password fields
    private val changePasswordChk: AppCompatCheckBox by view(R.id.change_password_check)
    private val currentPasswordTi: TextInputLayout by view(R.id.current_password_layout)
    private val newPasswordTi: TextInputLayout by view(R.id.new_password_layout)
    private val confirmNewPasswordTi: TextInputLayout by view(R.id.confirm_new_password_layout)
    private val changePasswordContainer: View by view(R.id.change_password_container)
    private val currentPasswordEt: EditText by view(R.id.current_password)
    private val newPasswordEt: EditText by view(R.id.new_password)
    private val confirmNewPasswordEt: EditText by view(R.id.confirm_new_password)
    /**
     * Validator chain for the three password fields. It is consulted only while changePasswordChk
     * is ticked, both in saveChanges and again in onAccountSaved.
     */
    private lateinit var changePasswordValidationHelper: BaseValidator

    /**
     * Records whether the photo holder is currently scaled to zero. The offset listener uses it so
     * each shrink or grow animation starts once per threshold crossing, not on every scroll
     * callback.
     */
    private var isPhotoHidden: Boolean = false

    /**
     * Refers to the same view as the base class's saveAccountBtn, cast once so its progress states
     * can be driven.
     */
    private lateinit var saveAccountCircularButton: CircularProgressButton

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)

        // Personal data
        userInfoValidator = ValidationHelper()
            .add(EmptyEditTextValidator(firstNameTi, firstNameEt, R.string.WRONG_FIRST_NAME_VALIDATION))
            .add(EmptyEditTextValidator(lastNameTi, lastNameEt, R.string.WRONG_LAST_NAME_VALIDATION))
            .add(NothingSelectedSpinnerValidator(monthSpn, R.string.WRONG_MONTH_VALIDATION))
            .add(NothingSelectedSpinnerValidator(daySpn, R.string.WRONG_DAY_VALIDATION))
            .add(NothingSelectedSpinnerValidator(yearSpn, R.string.WRONG_YEAR_VALIDATION))
            .add(CellPhoneValidator(phoneTi, phoneNumberEt))
            .add(AddressContainerValidator(addressContainer))

        // Password form
        changePasswordValidationHelper = ValidationHelper()
            .add(PasswordValidator(currentPasswordEt, currentPasswordTi))
            .add(PasswordValidator(newPasswordEt, newPasswordTi))
            .add(PasswordValidator(confirmNewPasswordEt, confirmNewPasswordTi))
            .add(ConfirmPasswordValidator(newPasswordTi, newPasswordEt, confirmNewPasswordEt))

        // Removing the cover clears both the name received from the server and any newly picked
        // bitmap. It then shows the placeholder and the capture button again.
        coverCancelIv.setOnClickListener {
            account.coverImageName = null // outdated cover photo name
            pendingCoverPhoto = null // new cover photo
            showCoverPlaceholder()
        }

        captureCoverIv.setOnClickListener { attemptMakingPhoto(false) }

        changePasswordChk.apply {
            buttonDrawable = roundCheckbox(context, menuController.brandColor)
            // The password container's visibility follows the checkbox. The keyboard is hidden
            // first so it does not stay open over fields that are about to disappear.
            setOnCheckedChangeListener { _, isVisible ->
                toggleChangePasswordInputs(isVisible)
            }
        }

        photoBtn.background.colorizeDrawable(menuController.brandColor)

        // The layout must supply a CircularProgressButton here; any other view type makes this
        // cast throw ClassCastException.
        saveAccountCircularButton = saveAccountBtn as CircularProgressButton
        saveAccountCircularButton.apply {
            setIndeterminateProgressMode(true)
            setFilledStyle(menuController.brandColor)
        }

        maleBtn.background.colorizeDrawable(menuController.brandColor)
        femaleBtn.background.colorizeDrawable(menuController.brandColor)

        initPasswordsFields()
    }

    override fun onStart() {
        super.onStart()
        // The flag is cleared each time the fragment starts, so the next offset below the
        // threshold animates the photo away again.
        isPhotoHidden = false
    }

    override val layoutRes = R.layout.fragment_edit_profile_blueberry

    private fun toggleChangePasswordInputs(isVisible: Boolean) {
        Timber.d("toggleChangePasswordInputs $isVisible")
        activity?.hideKeyboard()
        changePasswordContainer.visibleIf(isVisible)
    }

    private fun initPasswordsFields() {
        // The font is null when the fragment has no context, and null is then assigned as the
        // typeface of all six views.
        val font = context?.run {
            ResourcesCompat.getFont(this, R.font.montserrat_regular)
        }

        listOf<EditText>(currentPasswordEt, newPasswordEt, confirmNewPasswordEt).forEach {
            it.typeface = font
        }

        // On TextInputLayout the typeface applies to the hint and the floating label.
        listOf<TextInputLayout>(currentPasswordTi, newPasswordTi, confirmNewPasswordTi).forEach {
            it.typeface = font
        }
    }

    /**
     * Only the current and new passwords are sent; the confirmation field is checked beforehand by
     * ConfirmPasswordValidator.
     */
    private fun requestChangePassword() {
        Timber.d("requestChangePassword")
        val currentPassword = currentPasswordEt.text.toString()
        val newPassword = newPasswordEt.text.toString()
        presenter.requestChangePassword(currentPassword, newPassword)
    }

    override fun setToolbarTitle(title: String) {
        toolbar.title = title
    }

    override fun initToolbar() {
        initCollapsingToolbar(menuController, toolbarLayout, toolbar)
        initAppBarListener()
    }

    private fun initAppBarListener() {
        // Pull-to-refresh is enabled only while the app bar is fully expanded, which is when the
        // offset is exactly 0.
        appBar.addOnOffsetChangedListener { _, verticalOffset ->
            refreshLayout.isEnabled = verticalOffset == 0
            // The offset is negative while the bar collapses. For example, at -150 (below -100)
            // the photo shrinks, and scrolling back to -50 grows it again. The flag stops the same
            // animation from restarting on every callback.
            if (verticalOffset < PROFILE_ANIMATION_OFFSET && !isPhotoHidden) {
                photoFl.animate().scaleX(0f).scaleY(0f).start()
                isPhotoHidden = true
            } else if (verticalOffset >= PROFILE_ANIMATION_OFFSET && isPhotoHidden) {
                photoFl.animate().scaleX(1f).scaleY(1f).start()
                isPhotoHidden = false
            }
        }
    }

    /**
     * Each list is wrapped with a leading "nothing selected" entry. Spinner position 0 therefore
     * means no choice, and real items start at position 1.
     */
    override fun initBirthAdapters(days: List<CharSequence>, months: List<CharSequence>, years: List<CharSequence>) {
        Timber.d("initBirthAdapters $days $months $years")
        daySpn.adapter = createSpinnerAdapter(days, R.string.DAY)
        monthSpn.adapter = createSpinnerAdapter(months, R.string.MONTH)
        yearSpn.adapter = createSpinnerAdapter(years, R.string.YEAR)
    }

    /**
     * Returns null when the fragment has no context, which leaves the spinner without an adapter.
     */
    private fun createSpinnerAdapter(data: List<CharSequence>, @StringRes nothingItemStringId: Int): NothingSelectedSpinnerAdapter? {
        return context?.let { context ->
            val spinnerAdapter = ArrayAdapter<CharSequence>(context, android.R.layout.simple_list_item_1, data).apply {
                setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            }
            NothingSelectedSpinnerAdapter(spinnerAdapter, R.layout.country_spinner_item, context, getString(nothingItemStringId))
        }
    }

    override fun onAccountReceived(serverAccount: Account) {
        super.onAccountReceived(serverAccount)

        // Copied to a local so that, after the isNullOrEmpty check, it can be smart-cast to a
        // non-null String for the download call.
        val coverImageName = serverAccount.coverImageName
        if (!coverImageName.isNullOrEmpty()) {
            menuController.imageDownloader.downloadArtyGeekImage(coverPhotoIv, coverImageName, R.drawable.image_placeholder)
            showCoverPhoto()
        } else {
            showCoverPlaceholder()
        }

        // The spinners can only be selected once the presenter's lists are filled. If the account
        // arrives first, onListsFilledSuccess makes the selection later, so either order ends with
        // the birthday shown.
        if (presenter.isListsFilled() && serverAccount.birthday != null) {
            selectSpinnerItems(serverAccount)
        }
    }

    private fun selectSpinnerItems(account: Account) {
        // When birthdayDate returns null, the spinners are left as they are.
        birthdayDate(account)?.let {
            // The +1 skips the "nothing selected" entry: presenter index 0 becomes spinner
            // position 1.
            monthSpn.setSelection(presenter.getPositionByMonth(it) + 1)
            daySpn.setSelection(presenter.getPositionByDay(it) + 1)
            yearSpn.setSelection(presenter.getPositionByYear(it) + 1)
        }
    }

    override fun onListsFilledSuccess() {
        // Uses the base class's account field, which by this point may already hold the received
        // account.
        if (account.birthday != null) {
            selectSpinnerItems(account)
        }
    }

    override fun hideEmailLayout() = emailTi.gone()

    private fun showCoverPlaceholder() {
        coverPhotoIv.setImageResource(R.drawable.background_profile_toolbar)
        captureCoverIv.visible()
        coverCancelIv.gone()
    }

    private fun showCoverPhoto() {
        captureCoverIv.gone()
        coverCancelIv.visible()
    }

    override fun updateAccountObject() {
        super.updateAccountObject()
        // If any spinner is still on position 0, the stored birthday is left unchanged.
        if (monthSpn.selectedItemPosition != 0 &&
            daySpn.selectedItemPosition != 0 &&
            yearSpn.selectedItemPosition != 0
        ) {
            // The date starts from the current moment and only its year, month and day are
            // replaced, so the time of day stays the current time.
            var date = DateTime.now()
            val year = presenter.getYearByPosition(yearSpn.selectedItemPosition - 1)
            val month = presenter.getMonthByPosition(monthSpn.selectedItemPosition - 1)
            var day = presenter.getDayByPosition(daySpn.selectedItemPosition - 1)
            // Joda's withMonthOfYear itself clamps the current day of the month when the new month
            // is shorter.
            date = date.withYear(year).withMonthOfYear(month)
            // The requested day is clamped to the month's length. For example, day 31 with
            // February in a non-leap year gives a maximum of 28, so day becomes 28 rather than
            // withDayOfMonth throwing.
            if (day > date.dayOfMonth().maximumValue) {
                day = date.dayOfMonth().maximumValue
            }
            date = date.withDayOfMonth(day)

            setBirthday(account, date)
        }
    }

    /**
     * The chosen gender is shown at full opacity and the other button is dimmed to half. Any other
     * value stores selectedGender but leaves both alphas as they were.
     */
    override fun setGender(gender: Gender) {
        selectedGender = gender
        when (gender) {
            Gender.MALE -> {
                maleBtn.alpha = 1f
                femaleBtn.alpha = 0.5f
            }
            Gender.FEMALE -> {
                maleBtn.alpha = 0.5f
                femaleBtn.alpha = 1f
            }
            else -> {
            }
        }
    }

    private fun shouldChangePassword() =
        changePasswordChk.isChecked

    /**
     * A real photo hides the photo button; showPhotoPlaceholder shows the button again.
     */
    override fun showProfilePhoto() {
        super.showProfilePhoto()
        photoBtn.gone()
    }

    override fun showPhotoPlaceholder() {
        super.showPhotoPlaceholder()
        photoBtn.visible()
        photoIv.setImageResource(R.drawable.placeholder_user_image)
    }

    override fun setCoverPhoto(bitmap: Bitmap) {
        coverPhotoIv.setImageBitmap(bitmap)
        showCoverPhoto()
    }

    /**
     * These three callbacks move the save button through its start, success and error progress
     * states.
     */
    override fun startRequestAction() {
        saveAccountCircularButton.setProgressStart()
    }

    override fun successRequestAction() {
        saveAccountCircularButton.setProgressSuccess()
    }

    override fun errorRequestAction() {
        saveAccountCircularButton.setProgressError()
    }

    override fun saveChanges() {
        if (!userInfoValidator.isValid() && shouldChangePassword()) {
            if (!changePasswordValidationHelper.isValid()) {
                return
            }
        }
        super.saveChanges()
    }

    /**
     * Last step of a save that included a password change. It clears the fields and unticks the
     * checkbox, whose listener then hides the container, and reports success with null in place of
     * an account.
     */
    override fun onPasswordChanged() {
        Timber.d("onPasswordChanged")
        showSuccessToast(R.string.YOUR_PASSWORD_WAS_CHANGED)
        currentPasswordEt.text.clear()
        newPasswordEt.text.clear()
        confirmNewPasswordEt.text.clear()
        changePasswordChk.isChecked = false
        onSaveAccountSuccess(null)
    }

    /**
     * If the checkbox is ticked and the password form is valid, success waits for the password
     * change. Otherwise the account result is reported now, including when the box is ticked but
     * the form is invalid.
     */
    override fun onAccountSaved(account: Account) {
        Timber.d("onAccountSaved")
        if (shouldChangePassword()) {
            if (changePasswordValidationHelper.isValid()) {
                requestChangePassword()
                return
            }
        }
        onSaveAccountSuccess(account)
    }

    companion object {
        /**
         * Threshold for the app bar's vertical offset; offsets below it hide the profile photo.
         */
        private const val PROFILE_ANIMATION_OFFSET = -100

        fun newInstance(): BlueberryEditProfileFragment {
            return BlueberryEditProfileFragment()
        }
    }
}
