/*
 * Declares Retrofit endpoints for the signed-in user. Registration, password login and external
 * login return an access token. Other calls cover device settings, profile and contact info, and
 * password changes. Paged history lists cover wishes, bookings, purchases, and the user's own or
 * another user's feed posts. Register and login send form-encoded fields, while most other writes
 * send a body model.
 */
package com.ralvevex.app13550.component.network.api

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
import kotlinx.coroutines.Deferred
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface MyAccountApi {
    /**
     * Form fields are encoded under the exact names given, so the server receives email, Password
     * and AppId in that mixed case. The device identifier goes in the path.
     */
    @POST("account/register/{uniqueDeviceIdentifier}")
    @FormUrlEncoded
    fun register(
        @Field("email") email: String,
        @Field("Password") password: String,
        @Field("AppId") appId: Int,
        @Path("uniqueDeviceIdentifier") uniqueDeviceIdentifier: String
    ): Deferred<AccessTokenResponseModel>

    /**
     * All five fields are non-null, so every login form carries username, password, grant_type,
     * role and appId.
     */
    @POST("Token")
    @FormUrlEncoded
    fun login(
        @Field("username") username: String,
        @Field("password") password: String,
        @Field("grant_type") grantType: String,
        @Field("role") role: Int,
        @Field("appId") appId: Int
    ): Deferred<AccessTokenResponseModel>

    /**
     * Settings are read and written per device through the identifier in the path.
     */
    @PUT("Settings/Device/{uniqueDeviceIdentifier}")
    fun setSettings(
        @Body body: AccountSettings,
        @Path("uniqueDeviceIdentifier") uniqueDeviceIdentifier: String
    ): Deferred<ResponseBody>

    @GET("Settings/Device/{uniqueDeviceIdentifier}")
    fun getSettings(@Path("uniqueDeviceIdentifier") uniqueDeviceIdentifier: String): Deferred<AccountSettings>

    @PUT("Client/ContactInfo")
    fun changeContactInfo(@Body request: ClientContactInfo): Deferred<ResponseBody>

    /**
     * account() and appProfile() call the same path and differ only in the model the reply is
     * parsed into.
     */
    @GET("Client/AppProfile")
    fun account(): Deferred<Account>

    @GET("Client/AppProfile")
    fun appProfile(): Deferred<AppProfile>

    /**
     * saveAccount parses the server's reply back into an Account.
     */
    @PUT("Client/AppProfile")
    fun saveAccount(@Body account: Account): Deferred<Account>

    @PUT("Client/ChangePassword")
    fun changePassword(@Body request: ChangePasswordRequest): Deferred<ResponseBody>

    @GET("Wish")
    fun wishProducts(): Deferred<List<ProductModel>>

    /**
     * This list and the history lists below take a nullable id; a null id leaves that key out of
     * the query.
     */
    @GET("Wish/Paginated")
    fun getMyWishListPaginationInfo(@Query("wishId") wishId: Int?): Deferred<PaginationResponse<WishModel>>

    @GET("v2/bookings/Profile")
    fun getMyAppointmentPaginationInfo(
        @Query("bookingInfoId") bookingInfoId: Int?
    ): Deferred<PaginationResponse<AppointmentModel>>

    @GET("v2/bookings/{bookingInfoId}")
    fun getMyAppointmentInfo(@Path("bookingInfoId") bookingInfoId: Int): Deferred<AppointmentModel>

    @GET("Purchase/MyPurchases")
    fun getMyPurchaseProductsPaginationInfo(
        @Query("purchaseId") purchaseId: Int?
    ): Deferred<PaginationResponse<PurchaseModel>>

    @GET("Purchase/{purchaseId}")
    fun getMyPurchaseProduct(@Path("purchaseId") purchaseId: Int): Deferred<PurchaseModel>

    /**
     * Each null value is dropped: feedId null and anotherProfileClientId 12 send only
     * anotherProfileClientId=12.
     */
    @GET("v2/Feed/Profile")
    fun getMyFeedPaginationInfo(
        @Query("feedId") feedId: Int?,
        @Query("anotherProfileClientId") anotherProfileClientId: Int?
    ): Deferred<PaginationResponse<FeedModel>>

    @GET("Client/Profile/{id}")
    fun getUserProfile(@Path("id") userId: Int): Deferred<UserProfile>

    /**
     * The external token and provider name travel as query parameters of a GET.
     */
    @GET("Account/ExternalLoginV2")
    fun externalLogin(@Query("accessToken") accessToken: String, @Query("provider") provider: String): Deferred<AccessTokenResponseModel>

    @GET("Config/Login")
    fun getLoginTypes(): Deferred<List<LoginTypeModel>>

    /**
     * Forgot-password posts a body model rather than form fields, unlike register and login.
     */
    @POST("account/App/ForgotPassword")
    fun forgetPassword(@Body request: ForgetPasswordRequest): Deferred<ResponseBody>
}
