package com.ralvevex.app13550.fragment.account.editprofile

import android.net.Uri

import com.ralvevex.app13550.base.fragment.BasePresenter
import com.ralvevex.app13550.db.model.feed.REditOwnerModel
import com.ralvevex.app13550.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13550.model.account.acountmodel.Account

import org.joda.time.DateTime

interface BaseEditProfileContract {

    interface View : OnDrawerOptionEnabled {
        fun onAccountReceived(serverAccount: Account)
        fun onProfileImageChanged(imageName: String)
        fun onCoverImageChanged(imageName: String)
        fun onAccountSaved(account: Account)
        fun showErrorToast(errorId: Int?, errorMsg: String?)

        /**
         * Called after the birth lists have been handed to the view and the account is loaded.
         */
        fun onListsFilledSuccess()

        /**
         * Only a layout with birth spinners needs the lists up front; others ask the presenter
         * when a field is tapped.
         */
        fun initBirthAdapters(days: List<CharSequence>, months: List<CharSequence>, years: List<CharSequence>) {}

        /**
         * Only a layout that changes the password on this screen reacts.
         */
        fun onPasswordChanged() {}
    }

    abstract class Presenter : BasePresenter() {
        abstract fun requestGetAccount()
        abstract fun requestSaveAccount(account: Account)
        /**
         * isProfilePhoto tells a profile photo (true) from a cover photo (false).
         */
        abstract fun requestChangeImage(isProfilePhoto: Boolean, imageUri: Uri)
        abstract fun requestChangePassword(currentPassword: String, newPassword: String)
        abstract fun addEditedOwnerModel(ownerModel: REditOwnerModel)

        abstract fun isListsFilled(): Boolean
        abstract fun getDayList(): List<CharSequence>
        abstract fun getMonthList(): List<CharSequence>
        abstract fun getYearList(): List<CharSequence>
        abstract fun getDayByPosition(position: Int): Int
        abstract fun getMonthByPosition(position: Int): Int
        abstract fun getYearByPosition(position: Int): Int
        abstract fun getPositionByDay(date: DateTime): Int
        abstract fun getPositionByMonth(date: DateTime): Int
        abstract fun getPositionByYear(date: DateTime): Int
    }
}
