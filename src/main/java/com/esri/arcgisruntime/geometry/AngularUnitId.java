/*
 * Enumerates six angular unit ids, with OTHER last, as plain constants.
 */
package com.esri.arcgisruntime.geometry;

/**
 * The ids of the angular units. OTHER stands for a unit with no id here.
 */
public enum AngularUnitId {
  DEGREES,
  MINUTES,
  SECONDS,
  GRADS,
  RADIANS,
  OTHER
}
