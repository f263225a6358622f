/*
 * UNKNOWN plus three altitude modes: clamped, ground-relative, absolute.
 */
package com.esri.arcgisruntime.ogc.kml;

/**
 * How the altitude of a KML geometry is read.
 */
public enum KmlAltitudeMode {
  UNKNOWN,
  CLAMP_TO_GROUND,
  RELATIVE_TO_GROUND,
  ABSOLUTE
}
