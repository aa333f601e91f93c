/*
 * Starts the private login flow by handing the caller's Context to LoginOneActivity.show; the
 * template keeps no state.
 */
package com.ralvevex.app13550.model.template.privatelogin

import android.content.Context

import com.ralvevex.app13550.activity.privateapp.LoginOneActivity
import com.ralvevex.app13550.model.template.abstracttemplate.AbstractPrivateLoginTemplate

class LoginOneTemplate : AbstractPrivateLoginTemplate() {

    override fun startPrivateLoginActivity(context: Context) {
        LoginOneActivity.show(context)
    }
}
