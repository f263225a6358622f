/*
 * Enum constants whose declared order fixes their ordinals, from CENTIMETERS at 0 through OTHER at
 * 9.
 */
package com.esri.arcgisruntime.geometry;

/**
 * The ids of the linear units. OTHER stands for a unit with no id here.
 */
public enum LinearUnitId {
  CENTIMETERS,
  FEET,
  INCHES,
  KILOMETERS,
  METERS,
  MILES,
  MILLIMETERS,
  NAUTICAL_MILES,
  YARDS,
  OTHER
}
