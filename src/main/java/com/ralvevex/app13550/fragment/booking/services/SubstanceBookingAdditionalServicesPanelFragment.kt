/*
 * Shows a bottom sheet with a horizontal list of extra services for a booking category. The host
 * sets the listeners through the setters and passes the data through setAdditions, which stores
 * the services, category name and description in the arguments bundle. onViewCreated reads that
 * bundle to fill the adapter and wire the Next button. Item taps go to the additional-service
 * listener, Next sends the category name and description, and each dismissal calls the collapse
 * listener if one is set.
 */
package com.ralvevex.app13550.fragment.booking.services

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.model.booking.AdditionalService
import com.ralvevex.app13550.recycler.adapter.booking.service.additionalservice.AdditionalServiceAdapter
import com.ralvevex.app13550.recycler.decoration.HorizontalSpaceItemDecoration
import com.ralvevex.app13550.util.extension.android.castActivity
import com.ralvevex.app13550.util.extension.android.view
import com.ralvevex.app13550.util.stylefactory.substanceButtonBg
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import timber.log.Timber

class SubstanceBookingAdditionalServicesPanelFragment : BottomSheetDialogFragment() {

    companion object {
        val TAG: String = SubstanceBookingAdditionalServicesPanelFragment::class.java.simpleName

        private const val EXTRA_ADDITIONAL_SERVICES = "EXTRA_ADDITIONAL_SERVICES"
        private const val EXTRA_CATEGORY_NAME = "EXTRA_CATEGORY_NAME"
        private const val EXTRA_DESCRIPTION = "EXTRA_DESCRIPTION"

        fun newInstance(): SubstanceBookingAdditionalServicesPanelFragment {
            return SubstanceBookingAdditionalServicesPanelFragment()
        }
    }

    private lateinit var additionalRecyclerAdapter: AdditionalServiceAdapter

    private val additionalServicesRv: RecyclerView by view(R.id.recycler_additional_services)
    private val nextBtn: Button by view(R.id.next_button)

    private lateinit var menuController: MenuController

    /**
     * Only the setters assign these. Tapping Next before setOnNextButtonClickListener has been
     * called throws UninitializedPropertyAccessException.
     */
    private lateinit var onBookingServiceNextButtonClickListener: OnBookingServiceNextButtonClickListener
    private lateinit var onAdditionalServiceItemClickListener: OnAdditionalServiceItemClickListener
    private lateinit var onPanelCollapsedListener: OnPanelCollapsedListener

    private lateinit var categoryName: String
    private lateinit var description: String

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Timber.d("onAttach")
        // The host activity must be a MenuController, because both the adapter and the Next
        // button's gradient read from it.
        menuController = context.castActivity(MenuController::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_booking_additional_services_panel, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only this listener is checked, and it must exist before initAdditionalRecyclerView binds
        // its method reference.
        if (!::onAdditionalServiceItemClickListener.isInitialized) {
            // Recreated by the system without its listener, so there is no one to report to.
            dismiss()
            return
        }

        // Runs before the arguments are read, because the adapter it creates is filled from them
        // below.
        initAdditionalRecyclerView()

        // The category name is required: missing arguments or a missing key throw
        // NullPointerException. A missing description falls back to an empty string instead.
        categoryName = arguments?.getString(EXTRA_CATEGORY_NAME)!!
        description = arguments?.getString(EXTRA_DESCRIPTION) ?: ""
        nextBtn.background = substanceButtonBg(nextBtn.resources, menuController.brandGradient)
        // The lambda reads the listener and the two fields only at click time.
        nextBtn.setOnClickListener { onBookingServiceNextButtonClickListener.onBookingServiceNextButtonClicked(categoryName, description) }

        arguments?.let { arguments ->
            val additionalServices = arguments.getParcelableArrayList<AdditionalService>(EXTRA_ADDITIONAL_SERVICES)?.toList() ?: emptyList()
            // A missing list becomes an empty list, so the adapter is always given a list and then
            // has unSelectAll called on it.
            additionalRecyclerAdapter.setAdditionalServices(additionalServices)
            additionalRecyclerAdapter.unSelectAll()
        }
    }

    /**
     * A panel recreated by the system without its listeners tells no one.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (::onPanelCollapsedListener.isInitialized) onPanelCollapsedListener.onPanelCollapsed()
    }

    private fun initAdditionalRecyclerView() {
        additionalServicesRv.setHasFixedSize(true)
        additionalServicesRv.layoutManager = LinearLayoutManager(additionalServicesRv.context, LinearLayoutManager.HORIZONTAL, false)
        // The bound method reference captures the listener as it is at this moment, so a later
        // setOnAdditionalServiceClickListener call does not reach this adapter.
        additionalRecyclerAdapter = AdditionalServiceAdapter(menuController, onAdditionalServiceItemClickListener::onAdditionalServiceItemClick)
        additionalServicesRv.addItemDecoration(HorizontalSpaceItemDecoration(additionalServicesRv.context))
        additionalServicesRv.adapter = additionalRecyclerAdapter
    }

    fun setOnNextButtonClickListener(onBookingServiceNextButtonClickListener: OnBookingServiceNextButtonClickListener) {
        this.onBookingServiceNextButtonClickListener = onBookingServiceNextButtonClickListener
    }

    fun setOnAdditionalServiceClickListener(onAdditionalServiceItemClickListener: OnAdditionalServiceItemClickListener) {
        this.onAdditionalServiceItemClickListener = onAdditionalServiceItemClickListener
    }

    fun setOnPanelCollapsedListener(onPanelCollapsedListener: OnPanelCollapsedListener) {
        this.onPanelCollapsedListener = onPanelCollapsedListener
    }

    fun setAdditions(additionalServices: List<AdditionalService>, categoryName: String, description: String) {
        // Replaces the whole arguments bundle, so it has to run before onViewCreated for the
        // values to appear. Fragment forbids setting arguments once its state has been saved.
        arguments = Bundle().apply {
            // The cast succeeds only when the caller passes a real ArrayList; any other List
            // implementation throws ClassCastException.
            putParcelableArrayList(EXTRA_ADDITIONAL_SERVICES, additionalServices as ArrayList<AdditionalService>)
            putString(EXTRA_CATEGORY_NAME, categoryName)
            putString(EXTRA_DESCRIPTION, description)
        }
    }

    /**
     * Receives the category name and description stored by setAdditions when Next is tapped.
     */
    interface OnBookingServiceNextButtonClickListener {
        fun onBookingServiceNextButtonClicked(categoryName: String, description: String)
    }

    /**
     * Has the same parameters as the presenter's additionalServiceItemClick, so a host can pass
     * taps straight through.
     */
    interface OnAdditionalServiceItemClickListener {
        fun onAdditionalServiceItemClick(additionalServiceId: Int, isAdd: Boolean)
    }

    /**
     * Called from onDismiss each time the sheet closes, if a listener has been set.
     */
    interface OnPanelCollapsedListener {
        fun onPanelCollapsed()
    }
}
