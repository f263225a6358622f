/*
 * Lists the slope interpretations a hillshade renderer accepts, from none to scaled.
 */
package com.esri.arcgisruntime.raster;

/**
 * How a hillshade renderer reads slope.
 */
public enum SlopeType {
  NONE,
  DEGREE,
  PERCENT_RISE,
  SCALED
}
