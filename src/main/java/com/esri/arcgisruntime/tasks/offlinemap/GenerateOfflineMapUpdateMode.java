/*
 * Two choices: sync with feature services, or take no updates.
 */
package com.esri.arcgisruntime.tasks.offlinemap;

/**
 * How an offline map is kept up to date.
 */
public enum GenerateOfflineMapUpdateMode {
  SYNC_WITH_FEATURE_SERVICES,
  NO_UPDATES
}
