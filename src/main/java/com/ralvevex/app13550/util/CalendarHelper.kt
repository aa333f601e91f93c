package com.ralvevex.app13550.util

import android.Manifest
import android.content.ContentResolver
import android.content.ContentValues
import android.provider.CalendarContract
import androidx.fragment.app.Fragment
import com.ralvevex.app13550.model.booking.BookingConfirmResponse.BookingConfirmInfo
import com.ralvevex.app13550.model.history.appointment.appointmentmodel.AppointmentModel
import com.ralvevex.app13550.util.permission.OnPermissionDeniedListener
import com.ralvevex.app13550.util.permission.OnPermissionGrantedListener
import com.ralvevex.app13550.util.permission.PermissionHelper
import org.joda.time.LocalDateTime
import timber.log.Timber
import java.util.TimeZone

/**
 * Mirrors bookings in the device calendar: each booked service becomes an event titled with the
 * service name over its time span, and declining an appointment removes the events of its
 * services again (matched by title and start time). The calendar permission is asked first; the
 * fragment must forward its permission results to onRequestCalendarPermissionsResult. The
 * completion action runs in every case, also when the permission is refused or no writable
 * calendar exists, so the booking flow never waits on the calendar.
 */
class CalendarHelper(private val fragment: Fragment) {

    private var permissionHelper: PermissionHelper? = null

    fun requestPermissionAndInsertToAndroidCalendar(bookingConfirmInfo: List<BookingConfirmInfo>, onComplete: () -> Unit) {
        requestPermission(onComplete) { contentResolver ->
            val calendarId = findWritableCalendarId(contentResolver) ?: return@requestPermission
            bookingConfirmInfo.forEach { insertEvent(contentResolver, calendarId, it.serviceName, it.startDate, it.endDate) }
        }
    }

    fun requestPermissionAndDeleteFromAndroidCalendar(appointmentModel: AppointmentModel, onComplete: () -> Unit) {
        requestPermission(onComplete) { contentResolver ->
            appointmentModel.appointmentServices.forEach { deleteEvent(contentResolver, it.name, it.startDate) }
        }
    }

    fun onRequestCalendarPermissionsResult(requestCode: Int, grantResults: IntArray) {
        permissionHelper?.onRequestPermissionsResult(requestCode, grantResults)
    }

    private fun requestPermission(onComplete: () -> Unit, calendarWork: (ContentResolver) -> Unit) {
        val onGranted = OnPermissionGrantedListener {
            permissionHelper = null
            fragment.context?.let { calendarWork(it.contentResolver) }
            onComplete()
        }
        val onDenied = OnPermissionDeniedListener {
            permissionHelper = null
            onComplete()
        }
        // Kept until a result arrives, so the forwarded result reaches this request.
        permissionHelper = PermissionHelper(CALENDAR_PERMISSIONS, onGranted, onDenied).also {
            it.attemptRequestPermissions(fragment)
        }
    }

    /**
     * A visible calendar the user may add events to, the primary one first; null when none exists.
     */
    private fun findWritableCalendarId(contentResolver: ContentResolver): Long? {
        val projection = arrayOf(CalendarContract.Calendars._ID)
        val selection = "${CalendarContract.Calendars.VISIBLE} = 1 AND " +
                "${CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL} >= ${CalendarContract.Calendars.CAL_ACCESS_CONTRIBUTOR}"
        val sortOrder = "${CalendarContract.Calendars.IS_PRIMARY} DESC"
        contentResolver.query(CalendarContract.Calendars.CONTENT_URI, projection, selection, null, sortOrder)?.use { cursor ->
            if (cursor.moveToFirst()) {
                return cursor.getLong(0)
            }
        }
        Timber.d("findWritableCalendarId: no writable calendar")
        return null
    }

    private fun insertEvent(contentResolver: ContentResolver, calendarId: Long, title: String,
                            startDate: LocalDateTime, endDate: LocalDateTime) {
        val values = ContentValues().apply {
            put(CalendarContract.Events.CALENDAR_ID, calendarId)
            put(CalendarContract.Events.TITLE, title)
            put(CalendarContract.Events.DTSTART, startDate.toDate().time)
            put(CalendarContract.Events.DTEND, endDate.toDate().time)
            put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().id)
        }
        contentResolver.insert(CalendarContract.Events.CONTENT_URI, values)
    }

    private fun deleteEvent(contentResolver: ContentResolver, title: String, startDate: LocalDateTime) {
        val where = "${CalendarContract.Events.TITLE} = ? AND ${CalendarContract.Events.DTSTART} = ?"
        val deleted = contentResolver.delete(CalendarContract.Events.CONTENT_URI, where,
                arrayOf(title, startDate.toDate().time.toString()))
        Timber.d("deleteEvent: %d event(s) removed for %s", deleted, title)
    }

    companion object {
        private val CALENDAR_PERMISSIONS = arrayOf(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
    }
}
