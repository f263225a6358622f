/*
 * Turns domain values such as instants, byte counts, percentages, coordinates, drawing types, URLs
 * and names into display strings, and parses coordinate text back into a latitude/longitude pair.
 * Every function here is a stateless top-level or extension function, and the ones needing
 * localized text or a Context get it through getString and getContext. Instant.format forwards to
 * formatDate, which picks a formatter per DateFormatType, and formatLocation for a Location
 * forwards to the latitude/longitude overload.
 */
package com.esri.responder.eleven.common.util

import android.text.format.DateUtils
import com.esri.responder.eleven.R
import com.esri.responder.eleven.architecture.database.entity.common.data.Location
import com.esri.responder.eleven.architecture.database.entity.mission.Member
import com.esri.responder.eleven.architecture.database.entity.mission.Message
import com.esri.responder.eleven.architecture.database.entity.mission.Team
import com.esri.responder.eleven.architecture.dependencyInjection.getContext
import com.esri.responder.eleven.architecture.dependencyInjection.getString
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.time.Instant
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.Locale
import kotlin.math.abs
import kotlin.math.ln
import kotlin.math.pow

/**
 *  Extension functions for strings
 *
 */

fun Instant.format(type: DateFormatType): String {
  return formatDate(this, type)
}

fun formatDate(instant: Instant, type: DateFormatType): String {
  // The when is used as an expression over the DateFormatType enum, so it must be exhaustive and a
  // new constant will not compile until it gets a branch here.
  return when (type) {

    DateFormatType.MISSION_LIST -> {
      // Example: Apr 29, 2019
      val formatter = DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM)
        .withLocale(Locale.getDefault())
        .withZone(ZoneId.systemDefault())
      formatter.format(instant)
    }

    DateFormatType.TASK_LIST -> {
      // Example: Apr 29, 2019, 7:04 PM
      val formatter = DateTimeFormatter.ofLocalizedDateTime(FormatStyle.SHORT, FormatStyle.SHORT)
        .withLocale(Locale.getDefault())
        .withZone(ZoneId.systemDefault())
      formatter.format(instant)
    }

    // Date and time are formatted separately so a long date and a short time can be joined with a
    // bullet, both in the device locale and zone.
    DateFormatType.MISSION_OVERVIEW, DateFormatType.OFFLINE_MAP_ITEM, DateFormatType.MATERIAL_ITEM, DateFormatType.MEMBER_DETAILS -> {
      // Example:  "April 29, 2019  •  12:31 AM"
      val dayFormatter = DateTimeFormatter.ofLocalizedDate(FormatStyle.LONG)
        .withLocale(Locale.getDefault())
        .withZone(ZoneId.systemDefault())
      val day = dayFormatter.format(instant)
      val timeFormatter = DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT)
        .withLocale(Locale.getDefault())
        .withZone(ZoneId.systemDefault())
      val time = timeFormatter.format(instant)
      "$day  •  $time"
    }

    // Uses Android DateUtils with the app Context, so month, day and time follow the device
    // settings, and the year is always left out.
    DateFormatType.DRAWING_DETAILS, DateFormatType.CHAT_THREAD_ITEM -> {
      // Example "May 23 15:23"
      "${DateUtils.formatDateTime(
        getContext(),
        instant.toEpochMilli(),
        DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_NO_YEAR
      )} ${DateUtils.formatDateTime(
        getContext(),
        instant.toEpochMilli(),
        DateUtils.FORMAT_SHOW_TIME
      )}"
    }
    DateFormatType.DOWNLOAD_MEDIATOR, DateFormatType.IMAGE_FILE_DATE_TIMESTAMP, DateFormatType.ARCGIS_QUERY_TIMESTAMP -> {
      // These types carry their own pattern in formatString and are always rendered in UTC,
      // whatever the device zone is.
      val format = DateTimeFormatter.ofPattern(type.formatString).withZone(ZoneId.ofOffset("UTC", ZoneOffset.UTC))
      format.format(instant)
    }
    DateFormatType.LOG_FILE -> {
      // SimpleDateFormat formats the epoch milliseconds in the default locale and default time
      // zone, unlike the UTC branch above.
      SimpleDateFormat(type.formatString, Locale.getDefault()).format(instant.toEpochMilli())
    }
  }
}

// Generates a file size string. Example conversions:
//     1000 B      ->  1.0 kB
//     3450000 B   ->  3.5 MB
//
fun formatByteCount(bytes: Long): String {
  // Decimal units of 1000 are used, not 1024.
  val unit = 1000
  if (bytes < unit) return "$bytes B"
  // position is the whole power of 1000 below bytes: for 3450000 the log ratio is about 2.18, so 2
  // selects 'M', and 3450000 / 1000^2 = 3.45 prints as 3.5; even Long.MAX_VALUE only reaches 6,
  // the last prefix.
  val position = (ln(bytes.toDouble()) / ln(unit.toDouble())).toInt()
  val prefix = "kMGTPE"[position - 1]
  // String.format uses the default locale, so the decimal separator may be a comma.
  return String.format("%.1f %sB", bytes / unit.toDouble().pow(position.toDouble()), prefix)
}

// Generates a percentage string from an int representating the percent (e.g., 42 -> 42%)
fun formatPercentage(value: Int): String {
  // The percent formatter multiplies by 100, so 42 is passed as 0.42 to print 42% in the default
  // locale.
  return NumberFormat.getPercentInstance().format(value.toFloat() / 100)
}

fun formatLocation(location: Location): String {
  val latitude = location.latitude
  val longitude = location.longitude
  return formatLocation(latitude, longitude)
}

fun formatLocation(latitude: Double, longitude: Double): String {
  // Up to six decimals; the # digits drop trailing zeros.
  val pattern = "###.######"
  val latitudeBearing: String
  val longitudeBearing: String
  val decimalFormat = DecimalFormat(pattern)
  // CEILING on the absolute value rounds the magnitude up, e.g. 12.3456781 becomes 12.345679.
  decimalFormat.roundingMode = RoundingMode.CEILING
  // Zero counts as north and east; the sign is moved into the bearing letter, so the numbers are
  // printed without it.
  latitudeBearing = if (latitude < 0) {
    getString(R.string.bearing_south)
  } else {
    getString(R.string.bearing_north)
  }
  longitudeBearing = if (longitude < 0) {
    getString(R.string.bearing_west)
  } else {
    getString(R.string.bearing_east)
  }
  return "${decimalFormat.format(abs(latitude))}${latitudeBearing}, ${decimalFormat.format(abs(longitude))}$longitudeBearing"
}

fun String.parseLocationLatLong(): Pair<Double, Double>? {
  var latLong: Pair<Double, Double>? = null
  //  North/South     * - [1-8]?\d(\.\d+)? | 90(\.0+)?
  //  [-+]?([1-8]?\d(\.\d+)?|90(\.0+)?)

  //  East/West       * - 180(\.0+)?|((1[0-7]\d)|([1-9]?\d))(\.\d+)?
  //  [-+]?(180(\.0+)?|((1[0-7]\d)|([1-9]?\d))(\.\d+)?)

  val normal =
    "^[-+]?([1-8]?\\d(\\.\\d+)?|90(\\.0+)?),\\s*[-+]?(180(\\.0+)?|((1[0-7]\\d)|([1-9]?\\d))(\\.\\d+)?)$".toRegex()
  val reverse =
    "^[-+]?(180(\\.0+)?|((1[0-7]\\d)|([1-9]?\\d))(\\.\\d+)?),\\s*[-+]?([1-8]?\\d(\\.\\d+)?|90(\\.0+)?)$".toRegex()

  // The normal order is tried first, so text valid both ways, such as "10, 20", is read as
  // latitude then longitude; the reverse form only applies when the first number exceeds 90, e.g.
  // "120, 45" gives (45.0, 120.0).
  if (normal.matches(this)) {
    // Both patterns allow exactly one comma, so the split always yields two parts.
    val numbers = this.split(",")
    // Spaces and plus signs are stripped; a minus sign is kept so the hemisphere is preserved.
    val n1 = numbers[0].replace(" ", "").replace("+", "").toDouble()
    val n2 = numbers[1].replace(" ", "").replace("+", "").toDouble()
    latLong = Pair(n1, n2)
  }

  if (latLong == null) {
    if (reverse.matches(this)) {
      val numbers = this.split(",")
      val n1 = numbers[0].replace(" ", "").replace("+", "").toDouble()
      val n2 = numbers[1].replace(" ", "").replace("+", "").toDouble()
      latLong = Pair(n2, n1) // latitude, longitude pair
    }
  }

  return latLong
}

fun Message.GeomessageType.getTypeText(): String {
  val id = when (this) {
    Message.GeomessageType.POINT -> R.string.drawing_point
    Message.GeomessageType.LINE -> R.string.drawing_line
    // Rectangle, circle and polygon share the polygon label.
    Message.GeomessageType.RECTANGLE,
    Message.GeomessageType.CIRCLE,
    Message.GeomessageType.POLYGON -> R.string.drawing_polygon
    Message.GeomessageType.FREE_HAND -> R.string.drawing_freehand
    Message.GeomessageType.UNKNOWN -> R.string.unknown
  }
  return getString(id)
}

/** e.g. "foo [bar-1] bar-2]" -> "foo " */
fun String.removeBetween(prefix: CharSequence, suffix: CharSequence? = null): String {
  val prefixString = prefix.toString()
  // Without a suffix the prefix also serves as the closing marker.
  val suffixString = (suffix ?: prefix).toString()
  val startIndex = indexOf(prefixString)
  // The first prefix and the last suffix are used, so everything from the first opening marker to
  // the final closing one goes, including nested or repeated pairs.
  val suffixIndex = lastIndexOf(suffixString)
  // If either marker is missing, or the last suffix ends before the first prefix, the string is
  // returned unchanged.
  if (startIndex < 0 || suffixIndex < 0 || suffixIndex + suffixString.length < startIndex) return this
  val removedString =
    subSequence(
      startIndex = startIndex,
      endIndex = suffixIndex + suffixString.length
    ).toString()
  // replace removes every occurrence of that span, not only the one that was found.
  return this.replace(removedString, "")
}

fun String.normalizeUrlAsFileName(): String {
  var str = this
  // Replace the double slash first so it is not turned into dashes
  val tempReplacement = "∕∕" // unique character instead. Not a typical forward slash "/"
  str = str.replace("//", tempReplacement)
  str = str.replace("/", "-")
  // Colons and periods are swapped for look-alike characters, so the result contains no '/', ':'
  // or '.' yet stays readable.
  str = str.replace(":", "꞉") // Not a typical colon ":"
  str = str.replace(".", "·") // Not a typical period "."
  return str
}

fun String.toHexColorCode(): String {
  // Keeps the low 24 bits of hashCode as an RGB value, so equal strings always get the same
  // colour; a hash of 0x1A2B gives "1a2b", which is padded and uppercased to "#001A2B".
  var hex = (this.hashCode() and 0xFFFFFF).toString(16)
  while (hex.length < 6) {
    hex = "0$hex"
  }
  hex = hex.toUpperCase(Locale.ROOT)
  return "#$hex"
}

fun Member.initials(): String {
  // take(1) gives an empty string for an empty name instead of throwing, so an initial can be
  // missing.
  return "${this.firstName.take(1)}${this.lastName.take(1)}"
}

fun Team.initials(): String {
  return "${this.title.take(1)}"
}
