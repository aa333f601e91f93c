/*
 * Base for login screens that holds shared styling values and supplies no presenter.
 */
package com.ralvevex.app13550.fragment.account;

import android.graphics.Color;

import com.ralvevex.app13550.base.fragment.BaseFragment;
import com.ralvevex.app13550.base.fragment.BasePresenter;

public abstract class BaseLoginFragment extends BaseFragment {

    protected int suffixColor = Color.WHITE;
    /**
     * Left at 0 until a subclass assigns it, as is suffixPaintFlag.
     */
    protected int brandColor;
    protected int suffixPaintFlag;

    @Override
    protected BasePresenter getPresenter() {
        return null;
    }
}
