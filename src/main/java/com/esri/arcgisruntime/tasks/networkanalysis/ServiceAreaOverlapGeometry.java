/*
 * Three ways to treat facility polygons: left overlapping, dissolved together, or split.
 */
package com.esri.arcgisruntime.tasks.networkanalysis;

/**
 * How service area polygons of several facilities are combined.
 */
public enum ServiceAreaOverlapGeometry {
  OVERLAP,
  DISSOLVE,
  SPLIT
}
