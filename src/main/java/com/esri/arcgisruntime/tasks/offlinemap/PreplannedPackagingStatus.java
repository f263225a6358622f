/*
 * Four packaging states: complete, failed, processing or unknown.
 */
package com.esri.arcgisruntime.tasks.offlinemap;

/**
 * The packaging state of a preplanned map area.
 */
public enum PreplannedPackagingStatus {
  COMPLETE,
  FAILED,
  PROCESSING,
  UNKNOWN
}
