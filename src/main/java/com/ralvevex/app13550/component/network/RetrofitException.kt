package com.ralvevex.app13550.component.network

import com.ralvevex.app13550.R

import java.io.IOException

import org.json.JSONException
import org.json.JSONObject

import retrofit2.HttpException

/**
 * A failed server call, reduced to what the error callbacks report: the HTTP status (null when no
 * response arrived) and the server's error message.
 */
class RetrofitException private constructor(
    val httpCode: Int?,
    val errorMessage: String?,
    cause: Throwable
) : RuntimeException(errorMessage, cause) {

    /**
     * The string resource the callbacks show: the app's string named by the server message (the
     * server answers with codes such as ERROR_COUPON_CODE_IS_INVALID), otherwise the generic
     * server error.
     */
    val errorId: Int
        get() = errorMessage?.let { stringResourceNamed(it) } ?: R.string.ERROR_AN_INTERNAL_SERVER_ERROR

    val isUnauthorized: Boolean
        get() = httpCode == 401

    /**
     * The server refuses every call of a stopped application with this message; the app then
     * shows its block screen.
     */
    val isApplicationStopped: Boolean
        get() = errorMessage == APPLICATION_IS_STOPPED

    companion object {

        const val APPLICATION_IS_STOPPED = "ERROR_APPLICATION_IS_STOPPED"

        fun from(throwable: Throwable): RetrofitException = when (throwable) {
            is RetrofitException -> throwable
            is HttpException -> RetrofitException(throwable.code(), readErrorMessage(throwable), throwable)
            else -> RetrofitException(null, throwable.message, throwable)
        }

        /**
         * The error body is either JSON with the message in "message" (ASP.NET writes "Message";
         * the token endpoint writes "error_description") or plain text. Without a body, the HTTP
         * reason phrase is used.
         */
        private fun readErrorMessage(exception: HttpException): String? {
            val body = try {
                exception.response()?.errorBody()?.string()
            } catch (e: IOException) {
                null
            }
            if (body.isNullOrBlank()) {
                return exception.message()
            }
            return try {
                val json = JSONObject(body)
                MESSAGE_KEYS.firstOrNull { json.has(it) }?.let { json.getString(it) } ?: body
            } catch (e: JSONException) {
                body
            }
        }

        private val MESSAGE_KEYS = listOf("message", "Message", "error_description", "error")

        private fun stringResourceNamed(name: String): Int? = try {
            R.string::class.java.getField(name).getInt(null)
        } catch (e: Exception) {
            null
        }
    }
}
