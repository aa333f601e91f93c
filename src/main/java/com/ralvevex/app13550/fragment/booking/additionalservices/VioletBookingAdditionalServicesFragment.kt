/*
 * Shows one booking service with its title, image or placeholder, duration, price and a list of
 * extra services, then moves on to the booking calendar. The service arrives as a parcelable
 * argument set by newInstance. onViewCreated builds the presenter from it, then wires the button,
 * the list and the fields in that order. List clicks go straight to the presenter, and the Next
 * button forwards whichever extra ids are selected when it is tapped.
 */
package com.ralvevex.app13550.fragment.booking.additionalservices

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.base.fragment.BaseFragment
import com.ralvevex.app13550.model.booking.bookingservice.BookingService
import com.ralvevex.app13550.recycler.adapter.booking.service.additionalservice.AdditionalServiceAdapter
import com.ralvevex.app13550.recycler.decoration.VerticalSpaceItemDecoration
import com.ralvevex.app13550.util.extension.android.view
import com.ralvevex.app13550.util.extension.android.visibleIf
import com.ralvevex.app13550.util.initActionBar
import com.ralvevex.app13550.util.stylefactory.violetDreamsButton
import timber.log.Timber

class VioletBookingAdditionalServicesFragment : BaseFragment(), BookingAdditionalServicesContract.View {

    private val toolbar: Toolbar by view(R.id.toolbar)
    private val titleTv: TextView by view(R.id.additional_service_title)
    private val imageView: ImageView by view(R.id.additional_service_image)
    private val placeholderIv: ImageView by view(R.id.placeholder)
    private val durationTv: TextView by view(R.id.booking_additional_service_duration)
    private val priceTv: TextView by view(R.id.booking_additional_service_price)
    private val additionalServicesRv: RecyclerView by view(R.id.recycler_additional_services)
    private val nextBtn: Button by view(R.id.next_button)

    /**
     * Set only in onViewCreated when the service argument is present; accessing it before then, or
     * without that argument, throws.
     */
    private lateinit var presenter: BookingAdditionalServicesContract.Presenter
    private lateinit var menuController: MenuController
    private lateinit var additionalRecyclerAdapter: AdditionalServiceAdapter

    companion object {

        val TAG = VioletBookingAdditionalServicesFragment::class.java.simpleName

        private const val EXTRA_BOOKING_SERVICE = "EXTRA_BOOKING_SERVICE"

        /**
         * Use this factory so that the service argument exists; without it, onViewCreated creates
         * no presenter and skips all view setup.
         */
        fun newInstance(bookingService: BookingService): VioletBookingAdditionalServicesFragment {
            val fragment = VioletBookingAdditionalServicesFragment()
            val args = Bundle()
            args.putParcelable(EXTRA_BOOKING_SERVICE, bookingService)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement MenuController; otherwise this cast throws
        // ClassCastException on attach.
        menuController = context as MenuController
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Timber.d("onCreateView")
        return inflater.inflate(R.layout.fragment_booking_additional_services_violet, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")

        initActionBar(menuController, toolbar)

        arguments?.getParcelable<BookingService>(EXTRA_BOOKING_SERVICE)?.let { bookingService ->
            presenter = BookingAdditionalServicesPresenter(menuController, bookingService)

            // Order matters: the presenter must exist before the click handler and adapter capture
            // it, and the adapter must exist before fillViews hands it the extra services.
            initViews(bookingService)
            initAdditionalRecyclerView()
            fillViews(bookingService)

        }
    }

    override fun onResume() {
        super.onResume()
        toolbar.title = ""
    }

    override fun getPresenter() = presenter

    override fun isDrawerEnabled() = false

    private fun initViews(bookingService: BookingService) {
        nextBtn.background = violetDreamsButton(nextBtn.resources, menuController.brandColor)

        nextBtn.setOnClickListener {
            Timber.d("onNextButtonClick")
            // additionalServiceIds is read on each tap, so it passes the ids selected at that
            // moment. For example, after adding 3 and 7 and then removing 3, only [7] is sent.
            menuController.navigationController.goBookingCalendar(presenter.serviceId, bookingService.title, bookingService.description, presenter.additionalServiceIds)
        }
    }

    private fun initAdditionalRecyclerView() {
        // A fixed size lets RecyclerView skip re-measuring itself when item content changes.
        additionalServicesRv.setHasFixedSize(true)
        additionalServicesRv.layoutManager = LinearLayoutManager(additionalServicesRv.context, LinearLayoutManager.VERTICAL, false)
        // The adapter gets a bound reference to this presenter's method, so each toggle in the
        // list updates the presenter's id list directly.
        additionalRecyclerAdapter = AdditionalServiceAdapter(menuController, presenter::additionalServiceItemClick)
        additionalServicesRv.addItemDecoration(VerticalSpaceItemDecoration(additionalServicesRv.context))
        additionalServicesRv.adapter = additionalRecyclerAdapter
    }

    private fun fillViews(bookingService: BookingService) {
        titleTv.text = bookingService.title
        // A null or empty image string shows the placeholder, hides the image view and skips the
        // download; any non-empty value does the reverse.
        val isImageAvailable = !bookingService.image.isNullOrEmpty()
        placeholderIv.visibleIf(!isImageAvailable)
        imageView.visibleIf(isImageAvailable)
        if (isImageAvailable) menuController.imageDownloader.downloadArtyGeekImage(imageView, bookingService.image)

        // Formatting is delegated to the presenter, which uses the controller's activity for
        // duration and its currency for price.
        durationTv.text = presenter.getFormattedDuration(bookingService.duration)
        priceTv.text = presenter.getFormattedPrice(bookingService.prices)

        additionalRecyclerAdapter.setAdditionalServices(bookingService.additionalServices)
    }
}
