/*
 * Builds a new SubstanceSignInFragment on every call and passes along the nullable completion
 * listener; the narrowed return type spares callers a cast.
 */
package com.ralvevex.app13550.model.template.login

import com.ralvevex.app13550.fragment.account.OnLoginCompletedListener
import com.ralvevex.app13550.fragment.account.login.SubstanceSignInFragment
import com.ralvevex.app13550.model.template.abstracttemplate.AbstractLoginTemplate

class SubstanceLoginTemplate : AbstractLoginTemplate() {

    override fun getSignInFragment(onLoginCompletedListener: OnLoginCompletedListener?): SubstanceSignInFragment =
            SubstanceSignInFragment.newInstance(onLoginCompletedListener)
}
