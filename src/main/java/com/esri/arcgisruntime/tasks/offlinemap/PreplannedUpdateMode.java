/*
 * The constant order is the integer encoding that DownloadPreplannedOfflineMapParameters exchanges
 * with the core, so reordering the constants changes their meaning.
 */
package com.esri.arcgisruntime.tasks.offlinemap;

/**
 * How a preplanned offline map is kept up to date.
 */
public enum PreplannedUpdateMode {
  NO_UPDATES,
  SYNC_WITH_FEATURE_SERVICES,
  DOWNLOAD_SCHEDULED_UPDATES
}
