/*
 * Lists the units of length, angle and time that network attributes may be measured in, with
 * UNKNOWN first.
 */
package com.esri.arcgisruntime.tasks.networkanalysis;

/**
 * The units of network attributes.
 */
public enum AttributeUnit {
  UNKNOWN,
  INCHES,
  FEET,
  YARDS,
  MILES,
  MILLIMETERS,
  CENTIMETERS,
  DECIMETERS,
  METERS,
  KILOMETERS,
  NAUTICAL_MILES,
  DECIMAL_DEGREES,
  SECONDS,
  MINUTES,
  HOURS,
  DAYS
}
