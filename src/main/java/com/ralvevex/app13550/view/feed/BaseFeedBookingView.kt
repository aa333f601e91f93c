/*
 * Feed card for a booking post. init looks up the views, and bindModel fills them from
 * model.booking, which must be non-null or the bind throws. Subclasses supply the price and
 * duration display and the book-now setup. Taps open the booking calendar or a full-screen image
 * through menuController.navigationController.
 */
package com.ralvevex.app13550.view.feed

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.ralvevex.app13550.R
import com.ralvevex.app13550.model.feed.FeedModel
import com.ralvevex.app13550.model.feed.NewsPostBooking

abstract class BaseFeedBookingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : BaseFeedView(context, attrs, defStyleAttr) {

    protected lateinit var photoView: ImageView
    protected lateinit var serviceDescriptionView: TextView
    protected lateinit var bookNowView: TextView
    /**
     * This is nullable because findViewById returns null when the layout has no media_container,
     * and it is only used through safe calls.
     */
    protected var mediaContainer: CardView? = null

    override fun init() {
        super.init()

        photoView = findViewById(R.id.photo)
        serviceDescriptionView = findViewById(R.id.service_description)
        bookNowView = findViewById(R.id.book_now)
        mediaContainer = findViewById(R.id.media_container)
    }

    override fun bindModel(model: FeedModel) {
        super.bindModel(model)

        // This runs before the deleted check below, so a deleted booking's button ends up GONE
        // whatever this call does.
        initBookNowButton()

        val bookingModel = model.booking!!
        // Hide the media card when the image could not be loaded
        menuController.imageDownloader.downloadArtyGeekImage(photoView, bookingModel.imageName, R.drawable.image_placeholder) { isLoaded ->
            if (!isLoaded) mediaContainer?.visibility = View.GONE
        }

        serviceDescriptionView.text = bookingModel.description
        setPriceDurationValues(bookingModel)
        // isDeleted is nullable here. Only an explicit true hides the button, while null or false
        // leaves its visibility as it was.
        if (model.booking?.isDeleted == true) {
            bookNowView.visibility = View.GONE
        }
        bookNowView.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                // This !! check, and the one on imageName below, runs only when the view is
                // tapped, so a null value throws then rather than during bind.
                menuController.navigationController.goBookingCalendar(bookingModel.appointmentId!!,
                    "",
                    model.description ?: "",
                    ArrayList())
            }
        })
        photoView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                menuController.navigationController.goImageFullScreen(photoView, bookingModel.imageName!!)
            }
        })
    }

    protected abstract fun setPriceDurationValues(bookingModel: NewsPostBooking)

    protected abstract fun initBookNowButton()
}
