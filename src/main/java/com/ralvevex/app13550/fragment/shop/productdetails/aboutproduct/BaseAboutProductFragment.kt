/*
 * Shows a product's description entries as a vertical list under a toolbar that carries a cart
 * menu, and leaves the layout, the menu and how the title is shown to subclasses. A subclass's
 * factory stores the entries in the arguments with getArgumentsBundle, and onViewCreated reads
 * them back under the same key before it sets the title and fills the list. The host activity is
 * cast to MenuActivity in onCreate. That one controller is handed to the list adapter and is also
 * used to refresh the cart counter whenever the menu is prepared.
 */
package com.ralvevex.app13550.fragment.shop.productdetails.aboutproduct

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.menu.MenuActivity
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13550.model.shop.productdetails.Description
import com.ralvevex.app13550.recycler.adapter.shop.AboutProductRecyclerAdapter
import com.ralvevex.app13550.util.extension.android.view

import timber.log.Timber

abstract class BaseAboutProductFragment : Fragment(), OnDrawerOptionEnabled {

    /**
     * Assigned in onCreate; reading it earlier throws, and a host that is not a MenuActivity fails
     * at the cast.
     */
    protected lateinit var menuController: MenuController

    /**
     * Stays null until onViewCreated, and also stays null when the arguments lack the entries key.
     */
    private var aboutProductModels: ArrayList<Description>? = null

    private val aboutProductRv: RecyclerView by view(R.id.about_product_recycler)

    override fun isDrawerEnabled(): Boolean {
        return false
    }

    companion object {
        val TAG = BaseAboutProductFragment::class.java.name
        /**
         * The key that getArgumentsBundle writes and onViewCreated reads, so the two must keep
         * using the same constant.
         */
        private const val DETAILS_LIST_PREF = "DETAILS_LIST_PREF"
    }

    protected abstract fun setTitle(title: String)
    protected abstract fun getLayoutId(): Int
    protected abstract fun getMenuId(): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call the fragment's onCreateOptionsMenu and onPrepareOptionsMenu are not
        // invoked, so no cart menu or counter appears.
        setHasOptionsMenu(true)
        menuController = activity as MenuActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        Timber.d("onCreateView")
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Read again each time the view is created, so a recreated view is filled from the
        // arguments and not from old state.
        aboutProductModels = arguments?.getParcelableArrayList(DETAILS_LIST_PREF)
        // Runs after the view exists, which subclasses need because their setTitle looks up the
        // toolbar through requireView.
        setTitle(getString(R.string.DETAILS))
        initRecycler()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(getMenuId(), menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // Runs each time the menu is prepared, so the counter reflects the cart at that moment.
        menuController.productCartManager.updateCounter(menu, menuController)
        super.onPrepareOptionsMenu(menu)
    }

    private fun initRecycler() {
        val linearLayoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        val adapter = AboutProductRecyclerAdapter(menuController)
        // With a null or empty list the recycler gets no layout manager or adapter and stays
        // blank; with three entries it is wired up and updateList receives those three.
        aboutProductModels?.takeIf { it.isNotEmpty() }?.let {
            aboutProductRv.run {
                layoutManager = linearLayoutManager
                this.adapter = adapter
            }
            adapter.updateList(it)
        }
    }

    /**
     * Protected so that a subclass's newInstance can call it on a fresh instance; it copies the
     * entries into an ArrayList because putParcelableArrayList takes that type.
     */
    protected fun getArgumentsBundle(aboutProductModels: List<Description>): Bundle {
         return Bundle().apply {
            putParcelableArrayList(DETAILS_LIST_PREF, ArrayList(aboutProductModels))
        }
    }

}
