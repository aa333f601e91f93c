/*
 * Declares one Retrofit endpoint that posts a RefreshTokenBody and parses the reply as a new
 * AccessTokenResponseModel.
 */
package com.ralvevex.app13550.component.network.api

import com.ralvevex.app13550.component.network.RefreshTokenBody
import com.ralvevex.app13550.model.network.AccessTokenResponseModel
import kotlinx.coroutines.Deferred
import retrofit2.http.Body
import retrofit2.http.POST

interface RefreshTokenApi {

    @POST("account/App/RefreshToken")
    fun refreshToken(@Body request: RefreshTokenBody): Deferred<AccessTokenResponseModel>
}
