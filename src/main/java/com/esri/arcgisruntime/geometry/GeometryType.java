/*
 * Enum constants whose declared order fixes their ordinals, from ENVELOPE at 0 to UNKNOWN at 5.
 */
package com.esri.arcgisruntime.geometry;

/**
 * The types of geometry.
 */
public enum GeometryType {
  ENVELOPE,
  MULTIPOINT,
  POINT,
  POLYGON,
  POLYLINE,
  UNKNOWN
}
