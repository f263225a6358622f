/*
 * Enumerates area unit ids, metric and imperial mixed, with OTHER last; the constants carry no
 * values or behaviour.
 */
package com.esri.arcgisruntime.geometry;

/**
 * The ids of the area units. OTHER stands for a unit with no id here.
 */
public enum AreaUnitId {
  ACRES,
  HECTARES,
  SQUARE_CENTIMETERS,
  SQUARE_DECIMETERS,
  SQUARE_FEET,
  SQUARE_KILOMETERS,
  SQUARE_METERS,
  SQUARE_MILLIMETERS,
  SQUARE_MILES,
  SQUARE_YARDS,
  OTHER
}
