/*
 * Holds core download parameters and exposes the update mode as an enum. The public constructor
 * builds a fresh core object from a preplanned area, while the factory wraps an existing one. The
 * enum and the core's integer are linked by ordinal position, so the constant order of
 * PreplannedUpdateMode must match the core's numbering.
 */
package com.esri.arcgisruntime.tasks.offlinemap;

import com.esri.arcgisruntime.internal.jni.CoreDownloadPreplannedOfflineMapParameters;

/**
 * Parameters of downloading a preplanned offline map.
 */
public final class DownloadPreplannedOfflineMapParameters {

  private final CoreDownloadPreplannedOfflineMapParameters mCoreDownloadPreplannedOfflineMapParameters;

  private DownloadPreplannedOfflineMapParameters(CoreDownloadPreplannedOfflineMapParameters coreDownloadPreplannedOfflineMapParameters) {
    mCoreDownloadPreplannedOfflineMapParameters = coreDownloadPreplannedOfflineMapParameters;
  }

  /**
   * Internal helper method to wrap a native object.
   *
   * @param coreDownloadPreplannedOfflineMapParameters the native object
   * @return the wrapper, or null if the native object is null
   */
  /**
   * Parameters to download the given preplanned map area.
   */
  public DownloadPreplannedOfflineMapParameters(PreplannedMapArea preplannedMapArea) {
    // A null area fails here with a NullPointerException from getInternal.
    this(new CoreDownloadPreplannedOfflineMapParameters(preplannedMapArea.getInternal()));
  }

  /**
   * How the downloaded map takes later updates.
   */
  public PreplannedUpdateMode getUpdateMode() {
    // Example: a core value of 2 gives DOWNLOAD_SCHEDULED_UPDATES; a value outside 0 to 2 throws
    // ArrayIndexOutOfBoundsException.
    return PreplannedUpdateMode.values()[mCoreDownloadPreplannedOfflineMapParameters.getUpdateMode()];
  }

  public void setUpdateMode(PreplannedUpdateMode updateMode) {
    // Sends the ordinal, so SYNC_WITH_FEATURE_SERVICES goes to the core as 1; a null mode throws
    // NullPointerException.
    mCoreDownloadPreplannedOfflineMapParameters.setUpdateMode(updateMode.ordinal());
  }

  public static DownloadPreplannedOfflineMapParameters createFromInternal(CoreDownloadPreplannedOfflineMapParameters coreDownloadPreplannedOfflineMapParameters) {
    return coreDownloadPreplannedOfflineMapParameters != null ? new DownloadPreplannedOfflineMapParameters(coreDownloadPreplannedOfflineMapParameters) : null;
  }

  /**
   * Internal helper method to get the native object.
   *
   * @return the native object
   */
  public CoreDownloadPreplannedOfflineMapParameters getInternal() {
    return mCoreDownloadPreplannedOfflineMapParameters;
  }
}
