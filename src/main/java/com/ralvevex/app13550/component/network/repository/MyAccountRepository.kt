/*
 * Exposes the account calls of MyAccountApi as callback-style methods. Each method builds any
 * request body from its arguments, calls the matching MyAccountApi method, and hands the result to
 * runAsync or runWithoutResultAsync. It passes along the caller's CoroutineContext, both callbacks
 * and the shared TokenErrorHandler. Calls whose caller only needs to know that the request
 * finished use runWithoutResultAsync with a no-argument onSuccess; the rest use runAsync and give
 * onSuccess a typed value. The class holds no state beyond its two constructor dependencies, and
 * nothing in it enforces an order between calls.
 */
package com.ralvevex.app13550.component.network.repository

import com.ralvevex.app13550.component.network.TokenErrorHandler
import com.ralvevex.app13550.component.network.api.MyAccountApi
import com.ralvevex.app13550.model.PaginationResponse
import com.ralvevex.app13550.model.account.AccountSettings
import com.ralvevex.app13550.model.account.AppProfile
import com.ralvevex.app13550.model.account.ClientContactInfo
import com.ralvevex.app13550.model.account.acountmodel.Account
import com.ralvevex.app13550.model.account.userprofilemodel.UserProfile
import com.ralvevex.app13550.model.feed.FeedModel
import com.ralvevex.app13550.model.history.WishModel
import com.ralvevex.app13550.model.history.appointment.appointmentmodel.AppointmentModel
import com.ralvevex.app13550.model.network.AccessTokenResponseModel
import com.ralvevex.app13550.model.network.ChangePasswordRequest
import com.ralvevex.app13550.model.network.ForgetPasswordRequest
import com.ralvevex.app13550.model.network.LoginTypeModel
import com.ralvevex.app13550.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13550.model.shop.purchase.purchasemodel.PurchaseModel
import com.ralvevex.app13550.util.extension.runAsync
import com.ralvevex.app13550.util.extension.runWithoutResultAsync

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.Job

/**
 * Every method passes this same tokenErrorHandler instance unchanged, so all account requests
 * share one handler.
 */
class MyAccountRepository(private val myAccountApi: MyAccountApi, private val tokenErrorHandler: TokenErrorHandler) {

    /**
     * Only login uses these constants: it passes them as fixed grant-type and role arguments, so
     * callers supply just the app id and credentials.
     */
    companion object {
        private const val CLIENT_ROLE = 1
        private const val GRANT_TYPE = "password"
    }

    /**
     * The arguments reach the API in a different order: appId is first here but third in
     * myAccountApi.register, so a change to either signature must be mirrored by hand. The Job
     * from runAsync is not returned, so callers cannot cancel this request through it.
     */
    fun register(appId: Int, email: String, password: String, uniqueDeviceIdentifier: String, coroutineContext: CoroutineContext,
                 onSuccess: ((AccessTokenResponseModel) -> Unit), onFailed: ((Int, String?) -> Unit)) {
        myAccountApi.register(email, password, appId, uniqueDeviceIdentifier).runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun externalLogin(accessToken: String, loginProvider: String, coroutineContext: CoroutineContext,
                      onSuccess: ((AccessTokenResponseModel) -> Unit), onFailed: ((Int, String?) -> Unit)) {
        myAccountApi.externalLogin(accessToken, loginProvider).runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    /**
     * The API receives userName, password, GRANT_TYPE, CLIENT_ROLE and appId in that order, so the
     * constants sit between the caller's values.
     */
    fun login(appId: Int, userName: String, password: String, coroutineContext: CoroutineContext,
              onSuccess: ((AccessTokenResponseModel) -> Unit), onFailed: ((Int, String?) -> Unit)) {
        myAccountApi.login(userName, password, GRANT_TYPE, CLIENT_ROLE, appId).runAsync(coroutineContext, onSuccess, onFailed,
            tokenErrorHandler)
    }

    /**
     * The email and appId go into one ForgetPasswordRequest body instead of separate parameters;
     * onSuccess gets no value.
     */
    fun forgotPassword(appId: Int, email: String, coroutineContext: CoroutineContext, onSuccess: (() -> Unit), onFailed: ((Int, String?) -> Unit)) {
        myAccountApi.forgetPassword(ForgetPasswordRequest(email, appId)).runWithoutResultAsync(coroutineContext, onSuccess,
            onFailed, tokenErrorHandler)
    }

    /**
     * This is the only method here that returns the Job from runAsync, so only this request can be
     * cancelled or joined by the caller.
     */
    fun getLoginTypes(coroutineContext: CoroutineContext, onSuccess: ((List<LoginTypeModel>) -> Unit), onFailed: ((Int, String?) -> Unit)): Job {
        return myAccountApi.getLoginTypes().runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    /**
     * The deviceId is the same argument setSettings takes, so reads and writes of settings are
     * keyed by the caller's device id.
     */
    fun getSettings(deviceId: String, coroutineContext: CoroutineContext,
                    onSuccess: ((AccountSettings) -> Unit), onFailed: ((Int, String?) -> Unit)) {
        myAccountApi.getSettings(deviceId).runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    /**
     * The whole AccountSettings object is sent, not only changed fields; onSuccess gets no value.
     */
    fun setSettings(body: AccountSettings, deviceId: String, coroutineContext: CoroutineContext,
                    onSuccess: (() -> Unit), onFailed: ((Int, String?) -> Unit)) {
        myAccountApi.setSettings(body, deviceId).runWithoutResultAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun getAccount(coroutineContext: CoroutineContext, onSuccess: ((Account) -> Unit), onFailed: ((Int, String?) -> Unit)) {
        myAccountApi.account().runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    /**
     * onSuccess receives the Account returned by the call, not the instance passed in.
     */
    fun saveAccount(account: Account, coroutineContext: CoroutineContext,
                    onSuccess: ((Account) -> Unit), onFailed: ((Int, String?) -> Unit)) {
        myAccountApi.saveAccount(account).runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    /**
     * The ChangePasswordRequest is built with the current password first and the new one second;
     * swapping the arguments would send them reversed.
     */
    fun changePassword(currentPassword: String, newPassword: String, coroutineContext: CoroutineContext,
                       onSuccess: () -> Unit, onFailed: ((Int, String?) -> Unit)) {
        myAccountApi.changePassword(ChangePasswordRequest(currentPassword, newPassword))
            .runWithoutResultAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    /**
     * The ClientContactInfo is forwarded as given, with no checks here.
     */
    fun changeContactInfo(request: ClientContactInfo, coroutineContext: CoroutineContext, onSuccess: ((() -> Unit)), onFailed: ((Int, String?) -> Unit)) {
        myAccountApi.changeContactInfo(request)
            .runWithoutResultAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun getWishProducts(coroutineContext: CoroutineContext, onSuccess: ((List<ProductModel>) -> Unit), onFailed: ((Int, String?) -> Unit)) {
        myAccountApi.wishProducts()
            .runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun getAppProfile(coroutineContext: CoroutineContext, onSuccess: (AppProfile) -> Unit, onFailed: (Int, String?) -> Unit) {
        myAccountApi.appProfile().runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    /**
     * The userId is passed straight through, unlike getAppProfile and getAccount, which take no
     * id.
     */
    fun getUserProfile(userId: Int, coroutineContext: CoroutineContext, onSuccess: (UserProfile) -> Unit, onFailed: (Int, String?) -> Unit) {
        myAccountApi.getUserProfile(userId).runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    /**
     * Both ids are nullable and forwarded unchanged, null included; the result is one
     * PaginationResponse page of FeedModel.
     */
    fun getMyFeedPaginationInfo(feedId: Int?, anotherProfileClientId: Int?, coroutineContext: CoroutineContext,
                                onSuccess: (PaginationResponse<FeedModel>) -> Unit, onFailed: (Int, String?) -> Unit) {
        myAccountApi.getMyFeedPaginationInfo(feedId, anotherProfileClientId).runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    /**
     * A null purchaseId is forwarded as-is; compare getMyPurchaseProduct, which needs a non-null
     * id for a single item.
     */
    fun getMyPurchaseProductsPaginationInfo(purchaseId: Int?, coroutineContext: CoroutineContext,
                                            onSuccess: (PaginationResponse<PurchaseModel>) -> Unit, onFailed: (Int, String?) -> Unit) {
        myAccountApi.getMyPurchaseProductsPaginationInfo(purchaseId).runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun getMyPurchaseProduct(purchaseId: Int, coroutineContext: CoroutineContext, onSuccess: (PurchaseModel) -> Unit, onFailed: (Int, String?) -> Unit) {
        myAccountApi.getMyPurchaseProduct(purchaseId).runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    /**
     * The paginated appointment call accepts a null bookingInfoId, while getMyAppointmentInfo
     * below requires one.
     */
    fun getMyAppointmentPaginationInfo(bookingInfoId: Int?, coroutineContext: CoroutineContext,
                                       onSuccess: (PaginationResponse<AppointmentModel>) -> Unit, onFailed: (Int, String?) -> Unit) {
        myAccountApi.getMyAppointmentPaginationInfo(bookingInfoId).runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun getMyAppointmentInfo(bookingInfoId: Int, coroutineContext: CoroutineContext, onSuccess: (AppointmentModel) -> Unit, onFailed: (Int, String?) -> Unit) {
        myAccountApi.getMyAppointmentInfo(bookingInfoId).runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    /**
     * A null wishId is passed through unchanged, following the same nullable-id pattern as the
     * other pagination methods.
     */
    fun getMyWishListPaginationInfo(wishId: Int?, coroutineContext: CoroutineContext,
                                    onSuccess: (PaginationResponse<WishModel>) -> Unit, onFailed: (Int, String?) -> Unit) {
        myAccountApi.getMyWishListPaginationInfo(wishId).runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

}
