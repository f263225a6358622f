/*
 * Three levels of polygon detail, from generalized up to high.
 */
package com.esri.arcgisruntime.tasks.networkanalysis;

/**
 * The detail of service area polygons.
 */
public enum ServiceAreaPolygonDetail {
  GENERALIZED,
  STANDARD,
  HIGH
}
