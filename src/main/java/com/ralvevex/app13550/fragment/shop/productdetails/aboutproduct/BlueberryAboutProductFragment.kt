/*
 * A variant of the product-details screen that uses the blueberry layout and cart menu.
 * newInstance packs the entries into the arguments. After the base class has set the title and
 * filled the list, onViewCreated styles the toolbar and the status bar.
 */
package com.ralvevex.app13550.fragment.shop.productdetails.aboutproduct

import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.Toolbar

import com.ralvevex.app13550.R
import com.ralvevex.app13550.model.shop.productdetails.Description
import com.ralvevex.app13550.util.initEssentialStyleToolbarAndStatusBar

import kotlin.jvm.JvmStatic

class BlueberryAboutProductFragment : BaseAboutProductFragment() {

    companion object {
        @JvmStatic
        fun newInstance(aboutProductModels: List<Description>): BlueberryAboutProductFragment {
            return BlueberryAboutProductFragment().apply {
                // Copies the list before getArgumentsBundle copies it again, so the caller's list
                // is never stored directly.
                arguments = getArgumentsBundle(ArrayList(aboutProductModels))
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Called after super, so the toolbar already carries its title when it is styled.
        initEssentialStyleToolbarAndStatusBar(
            menuController,
            requireView().findViewById(R.id.toolbar),
            requireView().findViewById(R.id.statusBar))
    }

    override fun setTitle(title: String) {
        // Safe to call requireView here because the base class calls this only from onViewCreated.
        requireView().findViewById<Toolbar>(R.id.toolbar).title = title
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_blueberry_about_product
    }

    override fun getMenuId(): Int {
        return R.menu.menu_blueberry_cart
    }

}
