/*
 * Fragment base that tears down its presenter, when one is returned, after the fragment's view is
 * destroyed.
 */
package com.ralvevex.app13550.base.fragment

import androidx.fragment.app.Fragment

abstract class BaseFragment : Fragment() {

    protected abstract fun getPresenter(): BasePresenter?

    override fun onDestroyView() {
        super.onDestroyView()
        getPresenter()?.onDestroy()
    }
}
