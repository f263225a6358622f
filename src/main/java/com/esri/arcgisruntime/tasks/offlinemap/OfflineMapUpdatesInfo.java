package com.esri.arcgisruntime.tasks.offlinemap;

import com.esri.arcgisruntime.impl.util.CoreConverter;
import com.esri.arcgisruntime.internal.jni.CoreOfflineMapUpdatesInfo;

/**
 * Contains information about updates to an offline map.
 */

public final  class OfflineMapUpdatesInfo
{
  /**
   * Native object that every getter reads from. It is assigned once and never replaced.
   */
  private final CoreOfflineMapUpdatesInfo mCoreOfflineMapUpdatesInfo;
  private OfflineUpdateAvailability mDownloadAvailability;
  private OfflineUpdateAvailability mUploadAvailability;

  private OfflineMapUpdatesInfo(CoreOfflineMapUpdatesInfo coreOfflineMapUpdatesInfo) { mCoreOfflineMapUpdatesInfo = coreOfflineMapUpdatesInfo; }

  /**
   * Returns null for a null native object instead of a wrapper around nothing.
   */
  public static OfflineMapUpdatesInfo createFromInternal(CoreOfflineMapUpdatesInfo coreOfflineMapUpdatesInfo)
  {
    return (coreOfflineMapUpdatesInfo != null) ? new OfflineMapUpdatesInfo(coreOfflineMapUpdatesInfo) : null;
  }

  /**
   * Gets the download update availability.
   * 
   * @return a {@link OfflineUpdateAvailability}
   */
  public OfflineUpdateAvailability getDownloadAvailability()
  {
    // Converted once and kept, so later native changes are not seen here. A null conversion result
    // is not cached, so the next call converts again.
    if (mDownloadAvailability == null)
    {
      mDownloadAvailability = CoreConverter.toOfflineUpdateAvailability(mCoreOfflineMapUpdatesInfo.getDownloadAvailability());
    }
    return mDownloadAvailability;
  }

  public CoreOfflineMapUpdatesInfo getInternal()
  {
    return mCoreOfflineMapUpdatesInfo;
  }

  /**
   * The estimated size of data to be downloaded as part of any currently scheduled updates.
   * 
   * @return a long value representing the scheduled download size
   */
  public long getScheduledUpdatesDownloadSize()
  {
    return mCoreOfflineMapUpdatesInfo.getScheduledUpdatesDownloadSize();
  }

  /**
   * Gets the upload update availability.
   * 
   * @return a {@link OfflineUpdateAvailability}
   */
  public OfflineUpdateAvailability getUploadAvailability()
  {
    // Cached the same way as the download availability: converted once, and null is retried on the
    // next call.
    if (mUploadAvailability == null)
    {
      mUploadAvailability = CoreConverter.toOfflineUpdateAvailability(mCoreOfflineMapUpdatesInfo.getUploadAvailability());
    }
    return mUploadAvailability;
  }


  /**
   * Gets the property indicating whether the mobile map package must be reopened after synchronization
   * completes.
   * 
   * @return a boolean value
   */

  public boolean isMobileMapPackageReopenRequired()
  {
    return mCoreOfflineMapUpdatesInfo.getIsMobileMapPackageReopenRequired();
  }
}
