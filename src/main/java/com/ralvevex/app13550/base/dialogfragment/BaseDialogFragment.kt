/*
 * Ties a presenter to the dialog's view lifecycle, calling its onDestroy right after the dialog's
 * view is destroyed.
 */
package com.ralvevex.app13550.base.dialogfragment

import androidx.fragment.app.DialogFragment

import com.ralvevex.app13550.base.fragment.BasePresenter

abstract class BaseDialogFragment : DialogFragment() {

    protected abstract val presenter: BasePresenter

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.onDestroy()
    }
}
