/*
 * Three axis-order choices: automatic, always swapped, never swapped.
 */
package com.esri.arcgisruntime.ogc.wfs;

/**
 * Whether the axis order of coordinates from an OGC service is swapped.
 */
public enum OgcAxisOrder {
  AUTO,
  SWAP,
  NO_SWAP
}
