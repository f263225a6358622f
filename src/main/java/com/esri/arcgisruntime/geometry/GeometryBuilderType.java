/*
 * Enumerates five builder types plus UNKNOWN, as plain constants.
 */
package com.esri.arcgisruntime.geometry;

/**
 * The types of geometry builder.
 */
public enum GeometryBuilderType {
  ENVELOPE_BUILDER,
  MULTIPOINT_BUILDER,
  POINT_BUILDER,
  POLYGON_BUILDER,
  POLYLINE_BUILDER,
  UNKNOWN
}
