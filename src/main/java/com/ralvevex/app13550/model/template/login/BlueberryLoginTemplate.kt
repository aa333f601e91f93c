/*
 * Supplies the sign-in screen for this login template: each call builds a new
 * BlueberrySignInFragment and hands it the optional listener for completed logins.
 */
package com.ralvevex.app13550.model.template.login

import com.ralvevex.app13550.fragment.account.OnLoginCompletedListener
import com.ralvevex.app13550.fragment.account.login.BlueberrySignInFragment
import com.ralvevex.app13550.model.template.abstracttemplate.AbstractLoginTemplate

class BlueberryLoginTemplate : AbstractLoginTemplate() {

    override fun getSignInFragment(onLoginCompletedListener: OnLoginCompletedListener?): BlueberrySignInFragment {
        return BlueberrySignInFragment.newInstance(onLoginCompletedListener)
    }
}
