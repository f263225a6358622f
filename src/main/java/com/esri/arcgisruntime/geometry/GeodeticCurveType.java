/*
 * Enumerates the five curve types that the geodetic measurements in GeometryEngine accept.
 */
package com.esri.arcgisruntime.geometry;

/**
 * The kinds of line used between two points on the ellipsoid in geodetic operations.
 */
public enum GeodeticCurveType {
  GEODESIC,
  LOXODROME,
  GREAT_ELLIPTIC,
  NORMAL_SECTION,
  SHAPE_PRESERVING
}
