/*
 * Two color modes: the given color, or a random one.
 */
package com.esri.arcgisruntime.ogc.kml;

/**
 * Whether a KML color is used as given or varied randomly.
 */
public enum KmlColorMode {
  NORMAL,
  RANDOM
}
