/*
 * Three refresh triggers: on change, on interval, on expiry.
 */
package com.esri.arcgisruntime.ogc.kml;

/**
 * When a KML link is refreshed.
 */
public enum KmlRefreshMode {
  ON_CHANGE,
  ON_INTERVAL,
  ON_EXPIRE
}
