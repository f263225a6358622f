/*
 * A two-choice setting for whether utility network system tables take part in sync.
 */
package com.esri.arcgisruntime.tasks.geodatabase;

/**
 * Whether the utility network system tables are synchronized.
 */
public enum UtilityNetworkSyncMode {
  SYNC_SYSTEM_TABLES,
  NONE
}
