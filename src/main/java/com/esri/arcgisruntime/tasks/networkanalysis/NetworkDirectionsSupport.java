/*
 * A three-way answer, with UNKNOWN first, for whether directions are available.
 */
package com.esri.arcgisruntime.tasks.networkanalysis;

/**
 * Whether a network dataset can give directions.
 */
public enum NetworkDirectionsSupport {
  UNKNOWN,
  UNSUPPORTED,
  SUPPORTED
}
