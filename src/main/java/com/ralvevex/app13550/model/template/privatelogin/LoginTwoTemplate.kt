/*
 * Starts the private login flow by handing the caller's Context to LoginTwoActivity.show; the
 * template keeps no state.
 */
package com.ralvevex.app13550.model.template.privatelogin

import android.content.Context

import com.ralvevex.app13550.activity.privateapp.LoginTwoActivity
import com.ralvevex.app13550.model.template.abstracttemplate.AbstractPrivateLoginTemplate

class LoginTwoTemplate : AbstractPrivateLoginTemplate() {

    override fun startPrivateLoginActivity(context: Context) {
        LoginTwoActivity.show(context)
    }
}
