/*
 * Three screen position units: fraction, pixels, inset pixels.
 */
package com.esri.arcgisruntime.ogc.kml;

/**
 * The units of KML screen positions.
 */
public enum KmlUnitsType {
  FRACTION,
  PIXELS,
  INSET_PIXELS
}
