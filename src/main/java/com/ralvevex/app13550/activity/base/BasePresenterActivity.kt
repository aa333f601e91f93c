/*
 * Ties a presenter's lifetime to the activity: subclasses supply a presenter, and onDestroy
 * notifies it after the activity's own teardown.
 */
package com.ralvevex.app13550.activity.base

import com.ralvevex.app13550.base.fragment.BasePresenter

abstract class BasePresenterActivity : BaseActivity() {

    /* Override */
    override fun onDestroy() {
        super.onDestroy()
        presenter.onDestroy()
    }

    /* Protected */
    protected abstract val presenter: BasePresenter
}
