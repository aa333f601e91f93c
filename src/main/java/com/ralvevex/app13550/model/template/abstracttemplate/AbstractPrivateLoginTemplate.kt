/*
 * Declares one abstract hook taking a Context, which each subclass implements.
 */
package com.ralvevex.app13550.model.template.abstracttemplate

import android.content.Context

abstract class AbstractPrivateLoginTemplate {

    abstract fun startPrivateLoginActivity(context: Context)

}
