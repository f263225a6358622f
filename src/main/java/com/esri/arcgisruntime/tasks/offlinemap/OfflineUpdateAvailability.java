/*
 * Three answers to whether updates exist: indeterminate, available or none.
 */
package com.esri.arcgisruntime.tasks.offlinemap;

/**
 * Whether updates are available for an offline map.
 */
public enum OfflineUpdateAvailability {
  INDETERMINATE,
  AVAILABLE,
  NONE
}
