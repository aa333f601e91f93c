package com.ralvevex.app13550.model.about.shopschedule

import com.ralvevex.app13550.model.about.DailySchedule

/**
 * The shop's weekly opening hours and its offset from GMT in hours. The open-now check is in
 * model/tool/ShopScheduleHelper.kt.
 */
data class ShopSchedule(
        val timeOffsetInHours: Int = 0,
        val dailySchedules: List<DailySchedule> = emptyList()
)
