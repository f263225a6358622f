/*
 * Two choices: wrap around where supported, or never wrap.
 */
package com.esri.arcgisruntime.mapping.view;

/**
 * Whether a map view repeats the map across the antimeridian.
 */
public enum WrapAroundMode {
  ENABLED_WHEN_SUPPORTED,
  DISABLED
}
