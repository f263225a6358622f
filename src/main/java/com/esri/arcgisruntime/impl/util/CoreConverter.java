package com.esri.arcgisruntime.impl.util;

import com.esri.arcgisruntime.LicenseLevel;
import com.esri.arcgisruntime.LicenseStatus;
import com.esri.arcgisruntime.LicenseType;
import com.esri.arcgisruntime.internal.jni.CoreDateTime;
import com.esri.arcgisruntime.internal.jni.CoreLicenseLevel;
import com.esri.arcgisruntime.internal.jni.CoreLicenseStatus;
import com.esri.arcgisruntime.internal.jni.CoreLicenseType;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Converts between core values (engine enums, dates) and API values. One convert overload per pair.
 */
public final class CoreConverter {

  private CoreConverter() {
  }

  public static LicenseLevel convert(CoreLicenseLevel coreLicenseLevel) {
    if (coreLicenseLevel == null) {
      return null;
    }
    switch (coreLicenseLevel) {
      case LITE:
        return LicenseLevel.LITE;
      case BASIC:
        return LicenseLevel.BASIC;
      case STANDARD:
        return LicenseLevel.STANDARD;
      case ADVANCED:
        return LicenseLevel.ADVANCED;
      default:
        return LicenseLevel.DEVELOPER;
    }
  }

  public static LicenseStatus convert(CoreLicenseStatus coreLicenseStatus) {
    if (coreLicenseStatus == null) {
      return null;
    }
    switch (coreLicenseStatus) {
      case EXPIRED:
        return LicenseStatus.EXPIRED;
      case LOGINREQUIRED:
        return LicenseStatus.LOGIN_REQUIRED;
      case VALID:
        return LicenseStatus.VALID;
      default:
        return LicenseStatus.INVALID;
    }
  }

  public static LicenseType convert(CoreLicenseType coreLicenseType) {
    if (coreLicenseType == null) {
      return null;
    }
    switch (coreLicenseType) {
      case STANDARD:
        return LicenseType.STANDARD;
      case LITE:
        return LicenseType.LITE;
      default:
        return LicenseType.DEVELOPER;
    }
  }

  /**
   * A core date as a UTC Calendar; null stays null.
   */
  public static Calendar toCalendar(CoreDateTime coreDateTime) {
    return coreDateTime != null ? toCalendar(coreDateTime.getMilliseconds()) : null;
  }

  public static Calendar toCalendar(long milliseconds) {
    Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
    calendar.setTimeInMillis(milliseconds);
    return calendar;
  }
}
