/*
 * Three outcomes for a layer or table: supported, unsupported or skipped.
 */
package com.esri.arcgisruntime.tasks.offlinemap;

/**
 * Whether a layer or table can be taken offline.
 */
public enum OfflineCapability {
  SUPPORTED,
  UNSUPPORTED,
  SKIPPED
}
