package com.ralvevex.app13550.util

import android.annotation.SuppressLint
import android.content.Context
import android.location.Geocoder
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.os.Looper
import com.google.android.gms.maps.model.LatLng
import timber.log.Timber
import java.io.IOException

/**
 * The device's position and reverse geocoding. The caller must hold a location permission before
 * asking for the position.
 */
object MyLocationHelper {

    private const val ADDRESS_LINE_SEPARATOR = ", "

    interface MyLocationListener {
        fun onLocationReceived(latitude: Double, longitude: Double)
        fun onLocationReceivedError(eMsg: String)
    }

    /**
     * The street address at the point, its lines joined by commas; an empty string when the
     * geocoder knows none or cannot be reached.
     */
    @JvmStatic
    fun getCompleteAddressString(context: Context, latLng: LatLng): String {
        return try {
            val address = Geocoder(context).getFromLocation(latLng.latitude, latLng.longitude, 1)?.firstOrNull()
                ?: return ""
            (0..address.maxAddressLineIndex).joinToString(ADDRESS_LINE_SEPARATOR) { address.getAddressLine(it) }
        } catch (e: IOException) {
            Timber.e(e, "getCompleteAddressString")
            ""
        }
    }

    /**
     * Reports the last known position at once when a provider has one, then asks for a single fresh
     * fix from the best enabled provider. With no provider enabled, onLocationReceivedError is
     * called.
     */
    @SuppressLint("MissingPermission")
    @JvmStatic
    fun requestMyLocation(context: Context, listener: MyLocationListener) {
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val provider = listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)
            .firstOrNull { locationManager.isProviderEnabled(it) }
        if (provider == null) {
            listener.onLocationReceivedError("No location provider is enabled")
            return
        }
        try {
            locationManager.getLastKnownLocation(provider)?.let {
                listener.onLocationReceived(it.latitude, it.longitude)
            }
            locationManager.requestSingleUpdate(provider, object : LocationListener {
                override fun onLocationChanged(location: Location) {
                    listener.onLocationReceived(location.latitude, location.longitude)
                }

                override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {}

                override fun onProviderEnabled(provider: String) {}

                override fun onProviderDisabled(provider: String) {
                    listener.onLocationReceivedError("Location provider $provider was disabled")
                }
            }, Looper.getMainLooper())
        } catch (e: SecurityException) {
            listener.onLocationReceivedError(e.message ?: "Location permission is missing")
        }
    }
}
