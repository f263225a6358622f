/*
 * Enumerates topological dimensions from POINT to VOLUME, plus UNKNOWN.
 */
package com.esri.arcgisruntime.geometry;

/**
 * The dimension of a geometry's topology.
 */
public enum GeometryDimension {
  POINT,
  LINE,
  AREA,
  VOLUME,
  UNKNOWN
}
