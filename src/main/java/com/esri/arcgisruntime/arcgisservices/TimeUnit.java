/*
 * Enumerates eleven time units, UNKNOWN first, as plain constants.
 */
package com.esri.arcgisruntime.arcgisservices;

/**
 * A unit of time.
 */
public enum TimeUnit {
  UNKNOWN,
  CENTURIES,
  DAYS,
  DECADES,
  HOURS,
  MILLISECONDS,
  MINUTES,
  MONTHS,
  SECONDS,
  WEEKS,
  YEARS
}
