/*
 * Base for dialog fragments that use the DialogAnimation style as their theme.
 */
package com.ralvevex.app13550.view

import com.ralvevex.app13550.R
import com.ralvevex.app13550.base.dialogfragment.BaseDialogFragment

abstract class AnimatedDialogFragment : BaseDialogFragment() {

    override fun getTheme() = R.style.DialogAnimation

}
