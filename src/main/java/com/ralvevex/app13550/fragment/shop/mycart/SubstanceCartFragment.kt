package com.ralvevex.app13550.fragment.shop.mycart

import android.os.Bundle
import android.view.View
import android.widget.ViewFlipper

import com.ralvevex.app13550.R
import com.ralvevex.app13550.util.initSubstanceToolbar
import com.ralvevex.app13550.util.extension.android.gone
import com.ralvevex.app13550.view.substance.SubstanceToolbarLayout

class SubstanceCartFragment : BaseCartFragment() {

    override fun getLayoutId(): Int = R.layout.fragment_cart_substance

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)

        root.findViewById<SubstanceToolbarLayout>(R.id.substanceToolbar)
                .apply {
                    initSubstanceToolbar(menuController,
                            this,
                            root.findViewById(R.id.toolbar))
                }
    }

    override fun setTitle(title: String) {
        // Uses view!!, so the title can only be set while the fragment's view exists.
        view!!.findViewById<SubstanceToolbarLayout>(R.id.substanceToolbar)
                .apply {
                    setTitle(title)

                }
    }

    override fun showEmptyView() {
        checkout.gone()
        // showNext moves on one child and wraps after the last, so it runs only while the
        // first child is shown. Later calls keep the empty state.
        val flipper = view!!.findViewById<ViewFlipper>(R.id.cartViewFlipper)
        if (flipper.displayedChild == 0) flipper.showNext()
    }
}
