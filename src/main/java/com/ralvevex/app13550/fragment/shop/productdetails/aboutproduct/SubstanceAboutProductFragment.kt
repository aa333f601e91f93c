/*
 * A variant of the product-details screen that uses the substance layout and cart menu.
 * newInstance stores the entries through the shared argument helper. After the base setup,
 * onViewCreated sets up the substance toolbar layout together with its inner toolbar.
 */
package com.ralvevex.app13550.fragment.shop.productdetails.aboutproduct

import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.Toolbar

import com.ralvevex.app13550.R
import com.ralvevex.app13550.model.shop.productdetails.Description
import com.ralvevex.app13550.util.initSubstanceToolbar
import com.ralvevex.app13550.view.substance.SubstanceToolbarLayout

import kotlin.jvm.JvmStatic

class SubstanceAboutProductFragment : BaseAboutProductFragment() {

    override fun getLayoutId(): Int = R.layout.fragment_substance_about_product
    override fun getMenuId(): Int = R.menu.menu_substance_cart

    override fun setTitle(title: String) {
        // Called from the base onViewCreated, when the view exists and the toolbar lookup
        // succeeds.
        requireView().findViewById<Toolbar>(R.id.toolbar).title = title
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after super, so the title and the list are already in place when the substance
        // toolbar is initialised.
        initSubstanceToolbar(
            menuController,
            requireView().findViewById<SubstanceToolbarLayout>(R.id.substanceToolbar),
            requireView().findViewById<Toolbar>(R.id.toolbar)
        )
    }

    companion object {
        @JvmStatic
        fun newInstance(aboutProductModels: List<Description>): SubstanceAboutProductFragment {
            return SubstanceAboutProductFragment().apply {
                // Passes the list as given, because getArgumentsBundle makes its own ArrayList
                // copy.
                arguments = getArgumentsBundle(aboutProductModels)
            }
        }
    }
}
