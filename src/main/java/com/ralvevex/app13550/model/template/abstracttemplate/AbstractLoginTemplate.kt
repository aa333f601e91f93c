/*
 * Declares how one visual style builds its sign-in fragment; the completion listener passed in may
 * be null.
 */
package com.ralvevex.app13550.model.template.abstracttemplate

import com.ralvevex.app13550.fragment.account.OnLoginCompletedListener
import com.ralvevex.app13550.fragment.account.login.BaseSignInFragment

abstract class AbstractLoginTemplate {

    abstract fun getSignInFragment(onLoginCompletedListener: OnLoginCompletedListener?): BaseSignInFragment
}
