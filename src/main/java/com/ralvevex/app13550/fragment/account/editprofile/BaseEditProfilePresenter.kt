package com.ralvevex.app13550.fragment.account.editprofile

import android.net.Uri

import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.db.model.feed.REditOwnerModel
import com.ralvevex.app13550.db.repository.feed.EditOwnerRepository
import com.ralvevex.app13550.model.account.acountmodel.Account

import org.joda.time.DateTime

import timber.log.Timber

/**
 * Loads and saves the signed-in account, uploads a new profile or cover photo, changes the
 * password and keeps the day, month and year lists the birth date is picked from.
 */
class BaseEditProfilePresenter(private val view: BaseEditProfileContract.View,
                               menuController: MenuController
) : BaseEditProfileContract.Presenter() {

    companion object {
        /**
         * The year list runs from the current year back over this many years.
         */
        private const val YEARS_COUNT = 100
    }

    private val myAccountRepository = menuController.myAccountRepository
    private val fileRepository = menuController.fileRepository
    private val accountManager = menuController.accountManager

    // Values behind each list position: days 1..31, months 1..12, years newest first
    private val dayValues: List<Int> = (1..31).toList()
    private val monthValues: List<Int> = (1..12).toList()
    private val yearValues: List<Int> = DateTime.now().year.let { current -> (current downTo current - YEARS_COUNT).toList() }

    // ArrayLists, since the Substance birth panel keeps them in a Bundle as ArrayList
    private val dayList: ArrayList<CharSequence> = ArrayList(dayValues.map { it.toString() })
    private val monthList: ArrayList<CharSequence> = ArrayList(monthValues.map { DateTime.now().withDayOfMonth(1).withMonthOfYear(it).monthOfYear().asShortText })
    private val yearList: ArrayList<CharSequence> = ArrayList(yearValues.map { it.toString() })

    private var listsFilled = false

    override fun requestGetAccount() {
        Timber.d("requestGetAccount")
        myAccountRepository.getAccount(coroutineContext, { account ->
            view.onAccountReceived(account)
            fillLists()
        }, view::showErrorToast)
    }

    /**
     * Hands the birth lists to the view once the account is there, so the view can select the
     * account's birth date in them.
     */
    private fun fillLists() {
        view.initBirthAdapters(dayList, monthList, yearList)
        listsFilled = true
        view.onListsFilledSuccess()
    }

    /**
     * The saved account replaces the stored one, so the menu shows the new name and photo.
     */
    override fun requestSaveAccount(account: Account) {
        Timber.d("requestSaveAccount")
        myAccountRepository.saveAccount(account, coroutineContext, { savedAccount ->
            accountManager.storeAccount(savedAccount)
            view.onAccountSaved(savedAccount)
        }, view::showErrorToast)
    }

    /**
     * Only the first uploaded file's name is reported.
     */
    override fun requestChangeImage(isProfilePhoto: Boolean, imageUri: Uri) {
        Timber.d("requestChangeImage, isProfilePhoto $isProfilePhoto")
        fileRepository.uploadImage(imageUri, coroutineContext, { response ->
            response.getOrNull(0)?.fileName?.let {
                if (isProfilePhoto) {
                    view.onProfileImageChanged(it)
                } else {
                    view.onCoverImageChanged(it)
                }
            }
        }, view::showErrorToast)
    }

    override fun requestChangePassword(currentPassword: String, newPassword: String) {
        Timber.d("requestChangePassword")
        myAccountRepository.changePassword(currentPassword, newPassword, coroutineContext,
                { view.onPasswordChanged() }, view::showErrorToast)
    }

    /**
     * Stored for the news feed, which applies the new name, photo and cover to the owner's posts.
     */
    override fun addEditedOwnerModel(ownerModel: REditOwnerModel) {
        val repository = EditOwnerRepository()
        addCloseable(repository)
        repository.add(ownerModel)
    }

    override fun isListsFilled(): Boolean = listsFilled

    override fun getDayList(): List<CharSequence> = dayList

    override fun getMonthList(): List<CharSequence> = monthList

    override fun getYearList(): List<CharSequence> = yearList

    override fun getDayByPosition(position: Int): Int = dayValues[position]

    override fun getMonthByPosition(position: Int): Int = monthValues[position]

    override fun getYearByPosition(position: Int): Int = yearValues[position]

    override fun getPositionByDay(date: DateTime): Int = dayValues.indexOf(date.dayOfMonth)

    override fun getPositionByMonth(date: DateTime): Int = monthValues.indexOf(date.monthOfYear)

    override fun getPositionByYear(date: DateTime): Int = yearValues.indexOf(date.year)
}
