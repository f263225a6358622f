/*
 * Two choices: download no scheduled updates, or download all of them.
 */
package com.esri.arcgisruntime.tasks.offlinemap;

/**
 * Which scheduled updates are downloaded for a preplanned offline map.
 */
public enum PreplannedScheduledUpdatesOption {
  NO_UPDATES,
  DOWNLOAD_ALL_UPDATES
}
