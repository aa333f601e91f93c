/*
 * Concrete calendar fragment for the substance-styled layout. It supplies the layout, toolbar,
 * button background and substance-typed adapters to the flow in the parent classes. The parent's
 * shared click lambdas are passed into these adapters, so the selection logic stays in the base
 * class. newInstance packs the arguments into a Bundle under string keys that the reading side
 * must match exactly.
 */
package com.ralvevex.app13550.fragment.booking.calendar.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.ralvevex.app13550.R
import com.ralvevex.app13550.fragment.booking.calendar.BookingCalendarContract
import com.ralvevex.app13550.recycler.adapter.booking.date.SubstanceBookingDateAdapter
import com.ralvevex.app13550.recycler.adapter.booking.staff.SubstanceBookingStaffAdapter
import com.ralvevex.app13550.recycler.adapter.booking.time.SubstanceBookingTimeAdapter
import com.ralvevex.app13550.recycler.decoration.BookingSubstanceSpaceItemDecoration
import com.ralvevex.app13550.util.extension.android.view
import com.ralvevex.app13550.util.extension.android.visibleIf
import com.ralvevex.app13550.util.initSubstanceToolbar
import com.ralvevex.app13550.util.stylefactory.substanceButtonBg
import com.ralvevex.app13550.view.substance.SubstanceToolbarLayout

import timber.log.Timber

class SubstanceBookingCalendarFragment : BaseTimeSelectableBookingCalendarFragment(), BookingCalendarContract.SubstanceView {

    private val substanceToolbar: SubstanceToolbarLayout by view(R.id.substance_toolbar)
    private val labelStaff: TextView by view(R.id.label_staff)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // super.onViewCreated runs first, so the base setup is complete before the substance
        // toolbar is linked to the base toolbar.
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
        // The button background is built from the brand gradient held by menuController.
        nextBtn.background = substanceButtonBg(resources, menuController.brandGradient)
    }

    override fun setToolbarTitle(title: String) {
        substanceToolbar.setTitle(title)
    }

    override fun getStaffAdapter(): SubstanceBookingStaffAdapter {
        return SubstanceBookingStaffAdapter(menuController, onBookingStaffItemClick)
    }

    override fun getDatesAdapter(): SubstanceBookingDateAdapter {
        return SubstanceBookingDateAdapter(onBookingDateClick)
    }

    override fun initViewsByAdditionalServiceIds(serviceId: Int, additionalServiceIds: List<Int>) {
        super.initViewsByAdditionalServiceIds(serviceId, additionalServiceIds)
        // The staff label shows only when there are no additional services; for example, a list of
        // [5] hides it.
        labelStaff.visibleIf(additionalServiceIds.isEmpty())
    }

    /**
     * Builds a horizontal, fixed-size list. This is where the lateinit bookingTimesAdapter gets
     * assigned, so anything in the base class that touches it depends on this method having run
     * first.
     */
    override fun initTimesRecycler() {
        timesRv.apply {
            setHasFixedSize(true)
            addItemDecoration(BookingSubstanceSpaceItemDecoration(context))
            layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
            bookingTimesAdapter = SubstanceBookingTimeAdapter(menuController, onBookingTimeClick)
            adapter = bookingTimesAdapter
        }
    }

    override fun getLayoutRes() = R.layout.fragment_booking_calendar_substance

    companion object {
        val TAG: String = SubstanceBookingCalendarFragment::class.java.simpleName

        /**
         * description may be null and is stored as given. The list is copied into an ArrayList
         * because putIntegerArrayList accepts only that type.
         */
        fun newInstance(serviceId: Int, categoryName: String, description: String?, additionalServiceIds: List<Int>) = SubstanceBookingCalendarFragment().apply {
            arguments = Bundle().apply {
                putInt("EXTRA_SERVICE_ID", serviceId)
                putString("EXTRA_SERVICE_CATEGORY_NAME", categoryName)
                putString("EXTRA_DESCRIPTION", description)
                putIntegerArrayList("EXTRA_ADDITIONAL_SERVICE_IDS", ArrayList(additionalServiceIds))
            }
        }
    }
}
