/*
 * Shows the violet-themed booking calendar screen, built through a factory that packs the service
 * details into the fragment arguments. Once the view exists, it sets up the toolbar and status
 * bar, then tints the arrows and fills the backgrounds with the brand color. It also hands the
 * base class its staff, date and time adapters, each wired to a click handler that the base class
 * holds.
 */
package com.ralvevex.app13550.fragment.booking.calendar.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13550.R
import com.ralvevex.app13550.fragment.booking.calendar.BookingCalendarContract
import com.ralvevex.app13550.recycler.adapter.booking.date.VioletBookingDateAdapter
import com.ralvevex.app13550.recycler.adapter.booking.staff.VioletBookingStaffAdapter
import com.ralvevex.app13550.recycler.adapter.booking.time.VioletBookingTimeAdapter
import com.ralvevex.app13550.util.extension.android.colorizeDrawable
import com.ralvevex.app13550.util.extension.android.view
import com.ralvevex.app13550.util.initVioletToolbarAndStatusBar
import com.ralvevex.app13550.util.stylefactory.violetDreamsButton

class VioletBookingCalendarFragment : BaseTimeSelectableBookingCalendarFragment(), BookingCalendarContract.SubstanceView {

    companion object {

        val TAG: String = VioletBookingCalendarFragment::class.java.simpleName

        /**
         * Stores every value under a fixed string key, so readers of these arguments must use the
         * same keys. A null description is stored as null. The id list is copied into an ArrayList
         * because putIntegerArrayList accepts only that type.
         */
        fun newInstance(serviceId: Int, categoryName: String, description: String?,
                        additionalServiceIds: List<Int>)
                : VioletBookingCalendarFragment {
            return VioletBookingCalendarFragment().apply {
                arguments = Bundle().apply {
                    putInt("EXTRA_SERVICE_ID", serviceId)
                    putString("EXTRA_SERVICE_CATEGORY_NAME", categoryName)
                    putString("EXTRA_DESCRIPTION", description)
                    putIntegerArrayList("EXTRA_ADDITIONAL_SERVICE_IDS", ArrayList(additionalServiceIds))
                }
            }
        }
    }

    /**
     * These views are looked up lazily by id, so they can be read only after the layout is
     * inflated.
     */
    private val statusBar: View by view(R.id.status_bar)
    private val backgroundView: View by view(R.id.background_view)
    private val emptyLabel: TextView by view(R.id.empty_label)

    override fun getLayoutRes(): Int = R.layout.fragment_booking_calendar_violet

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after super and before initViews, so the toolbar and status bar are set up before
        // the brand colors are applied.
        initVioletToolbarAndStatusBar(menuController, toolbar, statusBar)
        initViews()
    }

    fun initViews() {
        arrowLeft.drawable.colorizeDrawable(Color.WHITE)
        arrowRight.drawable.colorizeDrawable(Color.WHITE)
        // Read once and shared by the three background views, so they always match.
        val appColor = menuController.brandColor
        backgroundView.setBackgroundColor(appColor)
        datesRv.setBackgroundColor(appColor)
        emptyLabel.setBackgroundColor(appColor)
        nextBtn.background = violetDreamsButton(resources, menuController.brandColor)
    }

    override fun setToolbarTitle(title: String) {
        toolbar.title = title
    }

    /**
     * Each call builds a new adapter, so a caller that needs one instance must keep
     * the adapter it got rather than call it again.
     */
    override fun getStaffAdapter(): VioletBookingStaffAdapter
        = VioletBookingStaffAdapter(menuController, onBookingStaffItemClick)

    override fun getDatesAdapter(): VioletBookingDateAdapter
        = VioletBookingDateAdapter(onBookingDateClick)

    override fun initTimesRecycler() {
        timesRv.run {
            layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
            // Kept in bookingTimesAdapter and also set on the list, so both refer to the same
            // instance.
            bookingTimesAdapter = VioletBookingTimeAdapter(menuController, onBookingTimeClick)
            adapter = bookingTimesAdapter
        }
    }
}
