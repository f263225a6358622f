/*
 * Two shapes for multi-cutoff polygons: rings between cutoffs, or full disks.
 */
package com.esri.arcgisruntime.tasks.networkanalysis;

/**
 * Whether service area polygons of several cutoffs are rings or disks.
 */
public enum ServiceAreaPolygonCutoffGeometry {
  RINGS,
  DISKS
}
