/*
 * Six tour states, from not initialized through playing and paused to completed.
 */
package com.esri.arcgisruntime.ogc.kml;

/**
 * The states of a KML tour.
 */
public enum KmlTourStatus {
  NOT_INITIALIZED,
  INITIALIZING,
  INITIALIZED,
  PLAYING,
  PAUSED,
  COMPLETED
}
