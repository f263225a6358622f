/*
 * Compares instants at whole-second precision and renders the gap between two instants as text.
 * elapsedTimeString splits the absolute difference into days, hours and minutes, rounds the
 * minutes through roundMinutesToNearestIncrement and carries overflow upward. It then returns
 * either a localized date once a day or more has passed or an hours/minutes phrase built from
 * string resources. toCalendar converts an Instant for Calendar-based code.
 */
package com.esri.responder.eleven.common.util

import android.content.Context
import android.text.format.DateUtils
import com.esri.responder.eleven.R
import com.esri.responder.eleven.architecture.dependencyInjection.getString
import java.time.Instant
import java.util.Calendar
import kotlin.math.abs

/**
 *  Extension functions for instant objects, calendar objects, and durations
 *
 */

fun Instant.between(
  start: Instant,
  end: Instant,
  includeStart: Boolean = true,
  includeEnd: Boolean = true
): Boolean {
  // Only epochSecond is compared, so instants within the same second count as equal regardless of
  // milliseconds.
  val leftResult =
    if (includeStart) this.epochSecond >= start.epochSecond else this.epochSecond > start.epochSecond
  val rightResult =
    if (includeEnd) this.epochSecond <= end.epochSecond else this.epochSecond < end.epochSecond
  return leftResult && rightResult
}

fun Instant.isNowOrAfter(other: Instant = Instant.now()): Boolean {
  return this.epochSecond >= other.epochSecond
}

infix fun Instant.isNowOrBefore(other: Instant): Boolean {
  return this.epochSecond <= other.epochSecond
}

fun Instant.elapsedTimeStringDebug(other: Instant = Instant.now()): String {
  // abs gives the same result whether other lies before or after this instant.
  val difference = (abs(this.toEpochMilli() - other.toEpochMilli()))

  // Example: "2 hour(s) • 39 min(s) • 40 sec(s) • 45 ms"
  val hoursInMilli = 1000 * 60 * 60
  val minutesInMilli = hoursInMilli / 60
  // Hours wrap at 24, so a gap of 25 hours prints as 1 hour(s); days are not shown.
  val milli = (difference / hoursInMilli) % 24
  val min = (difference / minutesInMilli) % 60
  val sec = (difference / 1000) % 60
  val ms = difference % 1000
  return "$milli hour(s) • $min min(s) • $sec sec(s) • $ms ms"
}

fun Instant.elapsedTimeString(
  context: Context,
  other: Instant = Instant.now(),
  dateFlags: Int = (DateUtils.FORMAT_SHOW_TIME or DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_ABBREV_MONTH)
): String {
  val difference = (abs(this.toEpochMilli() - other.toEpochMilli()))

  val dayInMilli = 1000 * 60 * 60 * 24
  val hourInMilli = 1000 * 60 * 60
  val minuteInMilli = hourInMilli / 60
  var day = difference / dayInMilli
  var hr = (difference / hourInMilli) % 24 //0-23hrs
  var min = (difference / minuteInMilli) % 60 //0-59min

  // Rounds minutes to nearest increment
  min = when {
    // With any hours, minutes round to 5; with none, under 2 becomes zero, 2–9 round to 2, and the
    // rest round to 5.
    hr > 0 -> roundMinutesToNearestIncrement(min, 5)
    min < 2 -> 0
    min in 2..9 -> roundMinutesToNearestIncrement(min, 2)
    else -> roundMinutesToNearestIncrement(min, 5)
  }
  // Rounding can reach 60, e.g. 58 rounds to 60, which carries into the hour, and a resulting 24th
  // hour carries into the day.
  if (min == 60L) {
    hr += 1
    min = 0
  }
  if (hr == 24L) {
    day += 1
    hr = 0
  }

  if (day > 0) {
    min = 0
    hr = 0
  }

  val timeString = StringBuilder()
  val hoursLabel: Int = R.string.time_hours
  val hourLabel: Int = R.string.time_hour
  val minutesLabel: Int = R.string.time_minutes
  val minuteLabel: Int = R.string.time_minute

  // A full day switches to the absolute date of this instant, formatted with dateFlags, instead of
  // a relative phrase.
  if (day > 0) {
    return DateUtils.formatDateTime(context, this.toEpochMilli(), dateFlags)
  }

  if (hr > 0 && day == 0L) {
    val hourId: Int
    hourId = if (hr > 1) {
      hoursLabel
    } else {
      hourLabel
    }
    timeString.append(hr).append(" ").append(getString(hourId)).append(" ")
  }
  if (min > 0) {
    val minuteId: Int
    minuteId = if (min > 1) {
      minutesLabel
    } else {
      minuteLabel
    }
    timeString.append(min).append(" ").append(getString(minuteId))
  }

  // When both parts are zero, e.g. a gap under two minutes, the now label is used.
  if (timeString.isEmpty()) {
    timeString.append(getString(R.string.time_now))
  }

  // trim drops the trailing space left after the hour part when no minutes follow.
  return timeString.toString().trim()
}

private fun roundMinutesToNearestIncrement(value: Long, incrementInMinutes: Int): Long {
  // Equals Math.round(value / increment) * increment with halves rounded up: 3 with increment 2
  // gives 1.5, then 2, then 4, and 57 with 5 gives 11.4, then 55.
  return Math.round(value / 60.0 / (incrementInMinutes / 60.0)) * incrementInMinutes
}

fun Instant.toCalendar(): Calendar {
  // Calendar.getInstance uses the default zone and locale; only the time in milliseconds is taken
  // from the instant.
  val cal = Calendar.getInstance()
  cal.timeInMillis = this.toEpochMilli()
  return cal
}
