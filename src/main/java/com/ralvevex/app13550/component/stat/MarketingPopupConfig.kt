package com.ralvevex.app13550.component.stat

import android.content.SharedPreferences

import com.ralvevex.app13550.Configuration

/**
 * State of the share and rate popups.
 * Share: the foreground time of all sessions adds up; once it reaches the threshold the popup is
 * due, until the app is shared. Each decline doubles the threshold.
 * Rate: a counter goes up on each rate opportunity; once it reaches
 * Configuration.DEFAULT_RATE_COUNTER_THRESHOLD the popup is due, until the app is rated. A decline
 * clears the counter.
 */
class MarketingPopupConfig(private val sharedPreferences: SharedPreferences) {

    companion object {
        private const val IS_SHARED_PREF = "com.ralvevex.app13550::IS_SHARED_PREF"
        private const val TILL_SHARE_DURATION_PREF = "com.ralvevex.app13550::TILL_SHARE_DURATION_PREF"
        private const val SHARE_TIME_THRESHOLD_PREF = "com.ralvevex.app13550::SHARE_TIME_THRESHOLD_PREF"
        private const val IS_RATED_PREF = "com.ralvevex.app13550::IS_RATED_PREF"
        private const val TILL_RATE_COUNTER_PREF = "com.ralvevex.app13550::TILL_RATE_COUNTER_PREF"
    }

    //------------------------------------ Share ----------------------------------------------

    val isShared: Boolean
        get() = sharedPreferences.getBoolean(IS_SHARED_PREF, false)

    val isSessionForShareExpired: Boolean
        get() = tillShareSessionDuration() >= shareTimeThreshold()

    fun setIsSharedTrue() {
        sharedPreferences.edit().putBoolean(IS_SHARED_PREF, true).apply()
    }

    /**
     * Total foreground time in milliseconds counted towards the share popup.
     */
    fun tillShareSessionDuration(): Long = sharedPreferences.getLong(TILL_SHARE_DURATION_PREF, 0)

    fun increaseTillShareDuration(sessionDuration: Long) {
        sharedPreferences.edit().putLong(TILL_SHARE_DURATION_PREF, tillShareSessionDuration() + sessionDuration).apply()
    }

    fun doubleShareTimeThreshold() {
        sharedPreferences.edit().putLong(SHARE_TIME_THRESHOLD_PREF, shareTimeThreshold() * 2).apply()
    }

    private fun shareTimeThreshold(): Long =
        sharedPreferences.getLong(SHARE_TIME_THRESHOLD_PREF, Configuration.DEFAULT_SHARE_TIME_THRESHOLD)

    //------------------------------------ Rate -----------------------------------------------

    fun isRated(): Boolean = sharedPreferences.getBoolean(IS_RATED_PREF, false)

    fun setIsRatedTrue() {
        sharedPreferences.edit().putBoolean(IS_RATED_PREF, true).apply()
    }

    fun incrementTillRateCounter() {
        sharedPreferences.edit().putInt(TILL_RATE_COUNTER_PREF, tillRateCounter() + 1).apply()
    }

    fun clearTillRateCounter() {
        sharedPreferences.edit().putInt(TILL_RATE_COUNTER_PREF, 0).apply()
    }

    fun isCounterForRateReached(): Boolean = tillRateCounter() >= Configuration.DEFAULT_RATE_COUNTER_THRESHOLD

    private fun tillRateCounter(): Int = sharedPreferences.getInt(TILL_RATE_COUNTER_PREF, 0)
}
