/*
 * Runs Google sign-in for a fragment and reports the result through callbacks. An account that is
 * already signed in goes straight to the success callback. Otherwise the callbacks are kept in
 * lateinit fields, and both a silent sign-in and the interactive sign-in activity are started.
 * Both feed the shared result handler. The hosting fragment must pass its activity results to
 * onActivityResult to finish the interactive path.
 */
package com.ralvevex.app13550.fragment.account.websociallogin

import android.content.Intent
import androidx.fragment.app.Fragment
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task

class GooglePlusSignInDelegate {

    private lateinit var onSignInSuccessListener: (account: GoogleSignInAccount) -> Unit
    private lateinit var onSignInFailedListener: (exception: ApiException) -> Unit

    fun startSignInActivityForResult(fragment: Fragment, 
            onSuccess: (GoogleSignInAccount) -> Unit,
            onFailed: (ApiException) -> Unit) {
        val context = fragment.context!!
        val lastSignInAcc = GoogleSignIn.getLastSignedInAccount(context)
        if (lastSignInAcc != null) {
            onSuccess(lastSignInAcc)
            return
        }

        // The listeners are set only on this path, so a sign-in result passed to onActivityResult
        // before this point would read uninitialized fields.
        onSignInSuccessListener = onSuccess
        onSignInFailedListener = onFailed

        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken("default_web_client_id")
                .requestEmail()
                .build()

        val signInClient: GoogleSignInClient = GoogleSignIn.getClient(context, gso)
        // The silent attempt and the activity started next each report to handleSignInResult on
        // their own.
        signInClient.silentSignIn().addOnCompleteListener(this::handleSignInResult)
        fragment.startActivityForResult(signInClient.signInIntent, GooglePlusSignInDelegate.SIGN_IN_REQUEST_CODE)
    }

    fun onActivityResult(requestCode: Int, data: Intent?) {
        if (requestCode == GooglePlusSignInDelegate.SIGN_IN_REQUEST_CODE) {
            val task = GoogleSignIn.getSignedInAccountFromIntent(data)
            handleSignInResult(task)
        }
    }

    private fun handleSignInResult(completedTask: Task<GoogleSignInAccount>) {
        try {
            // getResult rethrows a failed task's ApiException, which goes to the failure callback.
            // Other exception types are not caught here.
            val account = completedTask.getResult(ApiException::class.java)
            onSignInSuccessListener(account!!)
        } catch (e: ApiException) {
            onSignInFailedListener(e)
        }
    }

    companion object {
        private const val SIGN_IN_REQUEST_CODE = 1000
    }

}
