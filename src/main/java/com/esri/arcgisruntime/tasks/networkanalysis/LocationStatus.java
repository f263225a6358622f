/*
 * Four outcomes of placing a stop, from not located to not reached.
 */
package com.esri.arcgisruntime.tasks.networkanalysis;

/**
 * How a stop or facility was placed on the network.
 */
public enum LocationStatus {
  NOT_LOCATED,
  ON_CLOSEST,
  ON_CLOSEST_NOT_RESTRICTED,
  NOT_REACHED
}
