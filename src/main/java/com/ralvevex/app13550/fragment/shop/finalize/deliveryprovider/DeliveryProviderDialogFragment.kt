/*
 * Shows a bottom sheet listing delivery providers and reports the one the user picks through a
 * callback. newInstance puts the provider list into the fragment arguments and keeps the callback
 * in a field. onCreate takes the menu controller from the host activity. onViewCreated then fills
 * the recycler, or closes the sheet if the callback is missing. The adapter is built lazily from
 * the controller and the callback, so it needs both onCreate and setUpFragment to have run first.
 */
package com.ralvevex.app13550.fragment.shop.finalize.deliveryprovider

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.menu.MenuActivity
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.model.settings.deliveryprovider.DeliveryProvider
import com.ralvevex.app13550.recycler.adapter.shop.finalize.delivery.DeliveryProviderRecyclerAdapter
import com.ralvevex.app13550.recycler.decoration.LineDividerItemDecorator
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import timber.log.Timber

class DeliveryProviderDialogFragment : BottomSheetDialogFragment() {

    companion object {
        /**
         * Bundle key for the provider list inside the fragment arguments.
         */
        private const val DELIVERY_PROVIDES_PREF = "DELIVERY_PROVIDES_PREF"

        val TAG: String = DeliveryProviderDialogFragment::class.java.simpleName

        /**
         * The only entry point that sets the callback; creating the fragment any other way leads
         * straight to a dismiss in onViewCreated.
         */
        fun newInstance(deliveryProviders: ArrayList<DeliveryProvider>,
                listener: (DeliveryProvider) -> Unit): DeliveryProviderDialogFragment {
            val fragment = DeliveryProviderDialogFragment()
            fragment.setUpFragment(deliveryProviders, listener)
            return fragment
        }
    }

    private lateinit var menuController: MenuController
    private lateinit var onSelectDeliveryProviderListener: (DeliveryProvider) -> Unit
    /**
     * Built on first access in initRecycler; touching it before onCreate, or without a listener,
     * throws because a lateinit field is still unset.
     */
    val recyclerAdapter: DeliveryProviderRecyclerAdapter by lazy {
        DeliveryProviderRecyclerAdapter(menuController, onSelectDeliveryProviderListener)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws ClassCastException if the host activity is not a MenuActivity.
        menuController = activity as MenuActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_fragment_delivery_provider, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        if (!::onSelectDeliveryProviderListener.isInitialized) {
            // Recreated by the system without newInstance, so there is no listener to report to.
            dismiss()
            return
        }
        initRecycler()
        requireView().findViewById<ImageView>(R.id.closeDialogIv).setOnClickListener { dismiss() }
    }

    private fun initRecycler() {
        // Null when there are no arguments or the key is absent; that nullable list is passed to
        // addAll unchanged.
        val deliveryProviders = arguments?.getParcelableArrayList<DeliveryProvider>(DELIVERY_PROVIDES_PREF)

        val layoutManager = LinearLayoutManager(context)

        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = recyclerAdapter

        val dividerDrawable = ContextCompat.getDrawable(recyclerView.context!!,
                R.drawable.recycler_payment_methods_divider_violet)

        recyclerView.addItemDecoration(LineDividerItemDecorator(dividerDrawable))

        // Items are added after the adapter is attached, so the list shows them as soon as they
        // arrive.
        recyclerAdapter.addAll(deliveryProviders)
    }

    private fun setUpFragment(deliveryProviders: ArrayList<DeliveryProvider>,
                              listener: (DeliveryProvider) -> Unit) {
        // Held only in memory, not in the bundle, so it is lost when the system recreates the
        // fragment.
        onSelectDeliveryProviderListener = listener

        val bundle = Bundle()
        bundle.putParcelableArrayList(DELIVERY_PROVIDES_PREF, deliveryProviders)

        arguments = bundle
    }
}
