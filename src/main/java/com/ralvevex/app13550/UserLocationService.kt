/*
 * Sends the device's newest known position to the server once for each start command, then stops.
 * onStartCommand reads the newest fix from the enabled providers and passes it with the device id
 * to AppConfigRepository.sendLocation. Both callbacks stop the service by start id. The repository
 * runs on a context owned by the service, and onDestroy cancels that context.
 */
package com.ralvevex.app13550

import android.Manifest
import android.annotation.SuppressLint
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.IBinder

import androidx.core.content.ContextCompat

import com.ralvevex.app13550.component.network.repository.AppConfigRepository
import com.ralvevex.app13550.model.DeviceLocationModel
import com.ralvevex.app13550.util.getDeviceId

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

import timber.log.Timber

/**
 * Sends the device's last known location to the server (PushTracker/Location) once per start,
 * then stops itself. Without the location permission or a known location nothing is sent.
 */
class UserLocationService : Service() {

    @Inject
    lateinit var appConfigRepository: AppConfigRepository

    /**
     * Main dispatcher, so the callbacks and stopSelf run on the main thread; SupervisorJob, so one
     * failed child does not cancel the context for later starts.
     */
    private val coroutineContext = Dispatchers.Main + SupervisorJob()

    /**
     * Injection happens here, before any start command, because onStartCommand needs
     * appConfigRepository.
     */
    override fun onCreate() {
        super.onCreate()
        (application as MainApplication).injector?.inject(this)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val location = lastKnownLocation()
        if (location == null) {
            Timber.d("no known location to send")
            // stopSelf(startId) stops the service only if no newer start has arrived since, so a
            // later pending send is not cut off.
            stopSelf(startId)
        } else {
            appConfigRepository.sendLocation(DeviceLocationModel(getDeviceId(this), location.latitude, location.longitude), coroutineContext,
                {
                    Timber.d("location sent")
                    stopSelf(startId)
                },
                { code, message ->
                    Timber.d("location not sent: $code $message")
                    stopSelf(startId)
                })
        }
        // Not restarted after the process is killed; a location is only sent on an explicit start.
        return START_NOT_STICKY
    }

    /**
     * Started only, never bound.
     */
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onDestroy() {
        coroutineContext.cancel()
        super.onDestroy()
    }

    /**
     * The most recent fix of any enabled provider.
     */
    @SuppressLint("MissingPermission")
    private fun lastKnownLocation(): Location? {
        // Either fine or coarse permission is enough. With neither, null is returned before
        // LocationManager is touched, which is why the MissingPermission lint is suppressed.
        val granted = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
        if (!granted) return null
        val locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // Only enabled providers are asked, and providers with no cached fix drop out. The largest
        // time wins: gps at 1000 and network at 5000 gives network. No fixes gives null.
        return locationManager.getProviders(true)
            .mapNotNull { locationManager.getLastKnownLocation(it) }
            .maxByOrNull { it.time }
    }
}
