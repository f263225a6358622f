/*
 * Wraps a core download job as a Job and adds a typed result. The static factories are the only
 * way to build one, and they return null for a null core job. getResult wraps the core result
 * lazily and keeps it once it exists, so a call before the core has a result returns null and a
 * later call may succeed.
 */
package com.esri.arcgisruntime.tasks.offlinemap;

import com.esri.arcgisruntime.impl.util.ArrayConverter;
import com.esri.arcgisruntime.concurrent.Job;
import com.esri.arcgisruntime.internal.jni.CoreDownloadPreplannedOfflineMapJob;

/**
 * A job that downloads a preplanned map area into a mobile map package. {@link OfflineMapTask} creates it, for a
 * preplanned map area or for download parameters, and gives it the task's credential, request configuration and URI.
 */
public final class DownloadPreplannedOfflineMapJob extends Job {

  /**
   * The same object handed to super, kept with its exact type so that getInternal and getResult
   * need no cast.
   */
  private final CoreDownloadPreplannedOfflineMapJob mCoreDownloadPreplannedOfflineMapJob;
  private DownloadPreplannedOfflineMapResult mResult;

  private DownloadPreplannedOfflineMapJob(CoreDownloadPreplannedOfflineMapJob coreJob) {
    // Java requires the super call to come first; the base Job receives the same core job that
    // this class keeps.
    super(coreJob);
    mCoreDownloadPreplannedOfflineMapJob = coreJob;
  }

  /**
   * Wraps a core job that downloads the given preplanned map area.
   *
   * @return the job, or null when the core job is null
   */
  static DownloadPreplannedOfflineMapJob createFromInternal(CoreDownloadPreplannedOfflineMapJob coreJob,
      OfflineMapTask offlineMapTask, PreplannedMapArea preplannedMapArea) {
    return coreJob != null ? new DownloadPreplannedOfflineMapJob(coreJob) : null;
  }

  /**
   * Wraps a core job that downloads with the given parameters.
   *
   * @return the job, or null when the core job is null
   */
  static DownloadPreplannedOfflineMapJob createFromInternal(CoreDownloadPreplannedOfflineMapJob coreJob,
      OfflineMapTask offlineMapTask, DownloadPreplannedOfflineMapParameters parameters) {
    return coreJob != null ? new DownloadPreplannedOfflineMapJob(coreJob) : null;
  }

  /**
   * Narrows the base return type, so callers get the download job's own core type.
   */
  @Override
  public CoreDownloadPreplannedOfflineMapJob getInternal() {
    return mCoreDownloadPreplannedOfflineMapJob;
  }

  /**
   * Gets the result of the download once the job has succeeded.
   *
   * @return the result, or null while there is none
   */
  @Override
  public DownloadPreplannedOfflineMapResult getResult() {
    // Kept once non-null; while the core has no result each call asks again.
    if (mResult == null) {
      // Example: asked while the job runs, the core result is null, the factory returns null and
      // the field stays null; asked after success, a wrapper is built and then reused.
      mResult = DownloadPreplannedOfflineMapResult.createFromInternal(mCoreDownloadPreplannedOfflineMapJob.getResult());
    }
    return mResult;
  }
}
