/*
 * Enumerates three synchronization models, NONE first, as plain constants.
 */
package com.esri.arcgisruntime.data;

/**
 * How a geodatabase is synchronized: not at all, as a whole, or layer by layer.
 */
public enum SyncModel {
  NONE,
  GEODATABASE,
  LAYER
}
