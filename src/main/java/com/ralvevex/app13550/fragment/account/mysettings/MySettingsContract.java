/*
 * Declares the contract between the account settings screen and its presenter. The presenter loads
 * and saves AccountSettings for a device id and maps between currency ids and spinner positions.
 * It also answers display questions about the title and the locale. The view receives the load and
 * save results.
 */
package com.ralvevex.app13550.fragment.account.mysettings;

import com.ralvevex.app13550.base.fragment.BasePresenter;
import com.ralvevex.app13550.fragment.interfaces.OnDrawerOptionEnabled;
import com.ralvevex.app13550.model.account.AccountSettings;

import java.util.List;

public interface MySettingsContract {

    interface View extends OnDrawerOptionEnabled {
        /**
         * The two flags arrive with the loaded settings; either one makes the screen hide the
         * currency choice.
         */
        void onGetAccountSuccess(AccountSettings model, boolean currencyLocked, boolean isModerated);
        void onGetAccountError(Integer errorId, String errorMsg);
        void onSaveAccountSuccess();
        void onSaveAccountError(Integer errorId, String errorMsg);
    }

    abstract class Presenter extends BasePresenter {
        abstract void requestGetAccountSettings(String deviceId);

        abstract void requestSaveAccountSettings(AccountSettings model, String deviceId);

        /**
         * Converts a stored currency id to a position in the list from currencyCodes; toCurrencyId
         * goes back from a position, given the current id.
         */
        abstract int toSpinnerId(int currencyId);

        abstract int toCurrencyId(int currencyId, int spinnerId);

        abstract List<String> currencyCodes();

        abstract String serverScreenTitle();

        abstract boolean canChangeAppLocale();
    }
}
