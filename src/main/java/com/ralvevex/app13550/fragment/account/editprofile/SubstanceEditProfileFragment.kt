/*
 * Edits a user profile in a branded layout, adding birthday pickers and gender styling on top of
 * the base edit-profile screen. Tapping the month, day or year field records which part is being
 * chosen and opens one shared bottom panel filled with the matching list from the presenter. The
 * picked position comes back to onPanelItemClick, which shows the value as text and stores the
 * position. When the account is updated for saving, the stored positions are turned into values by
 * the presenter and applied to the account's birthday, or to the current time if it has none. The
 * save button is disabled while a request runs and re-enabled when it ends.
 */
package com.ralvevex.app13550.fragment.account.editprofile

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.ralvevex.app13550.R
import com.ralvevex.app13550.model.account.acountmodel.Account
import com.ralvevex.app13550.model.account.acountmodel.Gender
import com.ralvevex.app13550.model.account.acountmodel.birthdayDate
import com.ralvevex.app13550.model.account.acountmodel.setBirthday
import com.ralvevex.app13550.util.initSubstanceToolbar
import com.ralvevex.app13550.util.extension.android.colorizeBackgroundGradientView
import com.ralvevex.app13550.util.extension.android.colorizeBackgroundShape
import com.ralvevex.app13550.util.extension.android.colorizeBackgroundStroke
import com.ralvevex.app13550.util.extension.android.gone
import com.ralvevex.app13550.util.extension.android.view
import com.ralvevex.app13550.util.stylefactory.substanceButtonBg
import com.ralvevex.app13550.util.validation.AddressContainerValidator
import com.ralvevex.app13550.util.validation.CellPhoneValidator
import com.ralvevex.app13550.util.validation.EmptyEditTextValidator
import com.ralvevex.app13550.util.validation.ValidationHelper
import com.ralvevex.app13550.view.substance.SubstanceToolbarLayout

import org.joda.time.DateTime

import timber.log.Timber

class SubstanceEditProfileFragment : BaseEditProfileFragment() {

    private val substanceTb: SubstanceToolbarLayout by view(R.id.substance_toolbar)
    private val emailTv: TextView by view(R.id.email_label)
    private val monthEt: EditText by view(R.id.month)
    private val dayEt: EditText by view(R.id.day)
    private val yearEt: EditText by view(R.id.year)
    private val maleRadio: View by view(R.id.male_radio)
    private val femaleRadio: View by view(R.id.female_radio)
    private val changePasswordTv: View by view(R.id.change_password_label)

    /**
     * One panel instance serves all three date fields. It is created in onViewCreated, so it
     * exists before any field can be tapped.
     */
    private lateinit var bottomPanel: SubstanceProfileEditBirthPanel
    /**
     * These are positions in the presenter's lists from the last pick in the panel, and stay null
     * until the user picks. A null leaves that part of the birthday as the account already has it.
     */
    private var lastMonthPosition: Int? = null
    private var lastDayPosition: Int? = null
    private var lastYearPosition: Int? = null
    /**
     * This records which field the open panel feeds. It is null before any field is tapped, and a
     * pick is then ignored.
     */
    private var panelEntity: PanelEntity? = null

    override val layoutRes = R.layout.fragment_edit_profile_substance

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)
        saveAccountBtn.background = substanceButtonBg(resources, menuController.brandGradient)
        userInfoValidator = ValidationHelper()
                .add(EmptyEditTextValidator(null, firstNameEt, R.string.WRONG_FIRST_NAME_VALIDATION))
                .add(EmptyEditTextValidator(null, lastNameEt, R.string.WRONG_LAST_NAME_VALIDATION))
                .add(EmptyEditTextValidator(null, monthEt, R.string.WRONG_MONTH_VALIDATION))
                .add(EmptyEditTextValidator(null, dayEt, R.string.WRONG_DAY_VALIDATION))
                .add(EmptyEditTextValidator(null, yearEt, R.string.WRONG_YEAR_VALIDATION))
                .add(CellPhoneValidator(null, phoneNumberEt))
                .add(AddressContainerValidator(addressContainer))
        bottomPanel = SubstanceProfileEditBirthPanel.newInstance()
        // A single listener handles picks for all three fields. It reads panelEntity to decide
        // what the position means.
        bottomPanel.setOnPanelItemClickListener(this::onPanelItemClick)
        changePasswordTv.setOnClickListener(this::onChangePasswordClicked)
        dayEt.setOnClickListener(this::onDayEditClicked)
        monthEt.setOnClickListener(this::onMonthEditClicked)
        yearEt.setOnClickListener(this::onYearEditClicked)
    }

    private fun onChangePasswordClicked(view: View) {
        Timber.d("onChangePasswordClicked $view")
        menuController.navigationController.goChangePassword()
    }

    private fun onDayEditClicked(view: View) {
        Timber.d("bottomPanel<$this> fragmentManager<$fragmentManager> $view")
        // The field is recorded before the panel opens, so the pick that comes back is routed to
        // the day field.
        panelEntity = PanelEntity.DAY
        showDialog(presenter.getDayList())
    }

    private fun onMonthEditClicked(view: View) {
        Timber.d("bottomPanel<$this> fragmentManager<$fragmentManager> $view")
        panelEntity = PanelEntity.MONTH
        showDialog(presenter.getMonthList())
    }

    private fun onYearEditClicked(view: View) {
        Timber.d("bottomPanel<$this> fragmentManager<$fragmentManager> $view")
        panelEntity = PanelEntity.YEAR
        showDialog(presenter.getYearList())
    }

    private fun showDialog(dateList: List<CharSequence>) {
        // If the fragment manager is null, nothing is shown, but panelEntity has already been
        // changed by the caller.
        fragmentManager?.let {
            bottomPanel.show(it, SubstanceProfileEditBirthPanel.TAG)
            bottomPanel.setData(dateList)
        }
    }

    override fun setToolbarTitle(title: String) {
        substanceTb.setTitle(title)
    }

    override fun initToolbar() {
        initSubstanceToolbar(menuController, substanceTb, toolbar)
    }

    override fun setGender(gender: Gender) {
        selectedGender = gender
        // Both radios are cleared first, so switching gender leaves no old fill or stroke. The
        // chosen one then gets the brand gradient and the other a grey stroke.
        maleRadio.colorizeBackgroundShape(0)
        maleRadio.colorizeBackgroundStroke(0)
        femaleRadio.colorizeBackgroundStroke(0)
        femaleRadio.colorizeBackgroundShape(0)
        when (gender) {
            Gender.MALE -> {
                maleRadio.colorizeBackgroundGradientView(menuController.brandGradient)
                femaleRadio.colorizeBackgroundStroke(Color.parseColor("#919db5"))
            }
            Gender.FEMALE -> {
                femaleRadio.colorizeBackgroundGradientView(menuController.brandGradient)
                maleRadio.colorizeBackgroundStroke(Color.parseColor("#919db5"))
            }
        }
    }

    override fun setCoverPhoto(bitmap: Bitmap) {
        // no cover photo in this layout
    }

    override fun showPhotoPlaceholder() {
        super.showPhotoPlaceholder()
        // After the base placeholder handling, the photo view is filled with the placeholder
        // colour resource.
        photoIv.setImageResource(R.color.image_placeholder)
    }

    override fun hideEmailLayout() {
        emailEt.gone()
        emailTv.gone()
    }

    override fun onListsFilledSuccess() {
        // If the account has no birthday, the three fields keep whatever text they already hold.
        birthdayDate(account)?.let { date ->
            monthEt.setText(date.monthOfYear().asShortText)
            dayEt.setText(date.dayOfMonth().asText)
            yearEt.setText(date.year().asText)
        }
    }

    override fun updateAccountObject() {
        super.updateAccountObject()
        // If any date field is empty, only the base update runs and the birthday is left
        // unchanged.
        if (monthEt.text.isEmpty() || dayEt.text.isEmpty() || yearEt.text.isEmpty()) {
            return
        }
        // Year and month are applied before day, so the day can be capped at the length of the
        // resulting month. For example, picks of 2021, month 2 and day 31 give a maxDay of 28, so
        // the birthday is stored as 28 February 2021.
        var date = birthdayDate(account) ?: DateTime.now()
        lastYearPosition?.let {
            date = date.withYear(presenter.getYearByPosition(it))
        }
        lastMonthPosition?.let {
            date = date.withMonthOfYear(presenter.getMonthByPosition(it))
        }
        lastDayPosition?.let {
            val day = presenter.getDayByPosition(it)
            val maxDay = date.dayOfMonth().maximumValue
            date = date.withDayOfMonth(if (day > maxDay) maxDay else day)
        }
        setBirthday(account, date)
    }

    private fun onPanelItemClick(position: Int) {
        when (panelEntity) {
            PanelEntity.MONTH -> {
                lastMonthPosition = position
                val month = presenter.getMonthByPosition(position)
                // The month number is applied to the current date only to get that month's short
                // text name. The date itself is discarded.
                val date = DateTime.now().withMonthOfYear(month).monthOfYear()
                monthEt.setText(date.asShortText)
            }
            PanelEntity.DAY -> {
                lastDayPosition = position
                val day = presenter.getDayByPosition(position)
                dayEt.setText(day.toString())
            }
            PanelEntity.YEAR -> {
                lastYearPosition = position
                val year = presenter.getYearByPosition(position)
                yearEt.setText(year.toString())
            }
            // A pick that arrives with no field recorded changes nothing.
            null -> {}
        }
    }

    override fun onAccountSaved(account: Account) {
        Timber.d("onAccountSaved")
        onSaveAccountSuccess(account)
    }

    override fun startRequestAction() {
        // The button stays unclickable until successRequestAction or errorRequestAction makes it
        // clickable again.
        saveAccountBtn.isClickable = false
    }

    override fun successRequestAction() {
        // After a success, the button becomes clickable again only after 2000 ms. After an error
        // it is re-enabled immediately. The button is taken now: the view may be gone by then.
        val button = saveAccountBtn
        button.postDelayed({
            button.isClickable = true
        }, 2000)
    }

    override fun errorRequestAction() {
        saveAccountBtn.isClickable = true
    }

    /**
     * These values mark which date part the shared bottom panel is currently choosing.
     */
    private enum class PanelEntity {
        MONTH,
        DAY,
        YEAR
    }

    companion object {

        fun newInstance() = SubstanceEditProfileFragment()
    }
}
