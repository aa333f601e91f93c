package com.ralvevex.app13550.model.tool

import com.ralvevex.app13550.Configuration
import com.ralvevex.app13550.model.about.shopschedule.ShopSchedule

import java.util.Calendar

fun ShopSchedule.isOpenNow(offsetInHours: Int): Boolean {
  val now = Calendar.getInstance(Configuration.GMT_TIME_ZONE)
  // The current time is read in GMT and shifted by offsetInHours, so the weekday and dates below
  // follow that shifted clock.
  now.add(Calendar.HOUR_OF_DAY, offsetInHours)

  val currentDay = now.get(Calendar.DAY_OF_WEEK)
  var result = false
  // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday. Subtracting one compares it
  // with dayOfWeek on a 0-based scale.
  val dailySchedule = dailySchedules.firstOrNull { currentDay - 1 == it.dayOfWeek }
  dailySchedule?.let { schedule ->
    val workTimes = schedule.workTimes
    if (workTimes != null && workTimes.isNotEmpty()) {
      // Only the first work time of the day is checked. Any later periods are ignored.
      val workTime = workTimes[0]
      val calendarStart = getStartCalendar(workTime.start, now)
      val calendarEnd = getEndCalendar(workTime.end, now, calendarStart)
      // Both bounds are exclusive, so the exact opening or closing instant counts as closed.
      if (now.before(calendarEnd) && now.after(calendarStart)) {
        result = true
      }
    }
  }
  return result
}

private fun getStartCalendar(startTime: Long, now: Calendar): Calendar {
  val calendarStart = Calendar.getInstance(Configuration.GMT_TIME_ZONE)
  calendarStart.timeInMillis = startTime
  setDateNow(calendarStart, now)
  return calendarStart
}

private fun getEndCalendar(endTime: Long, now: Calendar, calendarStart: Calendar): Calendar {
  val calendarEnd = Calendar.getInstance(Configuration.GMT_TIME_ZONE)
  calendarEnd.timeInMillis = endTime
  setDateNow(calendarEnd, now)

  val startHour = calendarStart.get(Calendar.HOUR_OF_DAY)
  val endHour = calendarEnd.get(Calendar.HOUR_OF_DAY)
  // Closing hour before opening hour means the period ends on the next day
  if (endHour < startHour) {
    // For example, 22:00 to 02:00 puts the end at 02:00 on the next date, or, before 02:00,
    // puts the start at 22:00 on the previous date.
    if (now.before(calendarEnd)) {
      calendarStart.add(Calendar.DAY_OF_MONTH, -1)
    } else {
      calendarEnd.add(Calendar.DAY_OF_MONTH, 1)
    }
  }
  return calendarEnd
}

// Keeps the time of day of destination but moves it to the date of now
private fun setDateNow(destination: Calendar, now: Calendar) {
  val day = now.get(Calendar.DAY_OF_MONTH)
  val month = now.get(Calendar.MONTH)
  destination.set(now.get(Calendar.YEAR), month, day)
}
