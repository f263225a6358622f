package com.esri.arcgisruntime.tasks.vectortilecache;

import com.esri.arcgisruntime.concurrent.Job;
import com.esri.arcgisruntime.internal.jni.CoreExportVectorTilesJob;
import com.esri.arcgisruntime.portal.PortalItem;

/**
 * Wraps a core export job. The parameters and the result are each wrapped once, on first access.
 * The portal item field is replaced whenever the core job reports a change.
 */
public final class ExportVectorTilesJob extends Job {

  private final CoreExportVectorTilesJob mCoreExportVectorTilesJob;

  private ExportVectorTilesParameters mExportVectorTilesParameters;
  private PortalItem mPortalItem;
  private ExportVectorTilesResult mResult;

  private ExportVectorTilesJob(CoreExportVectorTilesJob coreExportVectorTilesJob) {
    super(coreExportVectorTilesJob);
    mCoreExportVectorTilesJob = coreExportVectorTilesJob;
    // keeps the cached portal item in step with the core job
    mCoreExportVectorTilesJob.setPortalItemChangedCallback(() -> mPortalItem = PortalItem.createFromInternal(
        mCoreExportVectorTilesJob.getPortalItem()));
  }

  /**
   * Returns null for a null core job, so callers must allow for a null job.
   */
  public static ExportVectorTilesJob createFromInternal(
      CoreExportVectorTilesJob coreExportVectorTilesJob) {
    return coreExportVectorTilesJob != null ? new ExportVectorTilesJob(coreExportVectorTilesJob)
        : null;
  }

  /**
   * Returns the path where the style resources will be saved.
   *
   * @return the path to the item resource cache
   */
  public String getItemResourceCachePath() {
    return mCoreExportVectorTilesJob.getItemResourceCachePath();
  }

  /**
   * Returns the parameters that were used to execute the job.
   *
   * @return ExportVectorTilesParameters the parameters that were used to execute the job
   */
  public ExportVectorTilesParameters getParameters() {
    // Only a non-null wrapper is kept. If the core job has no parameters, null is returned and the
    // lookup is tried again on the next call.
    if (mExportVectorTilesParameters == null) {
      mExportVectorTilesParameters = ExportVectorTilesParameters.createFromInternal(
          mCoreExportVectorTilesJob.getParameters());
    }

    return mExportVectorTilesParameters;
  }

  /**
   * Returns the path where the vector tiles will be saved.
   *
   * @return the path of the vector tile package file
   */
  public String getVectorTileCachePath() {
    return mCoreExportVectorTilesJob.getVectorTileCachePath();
  }

  /**
   * Returns the result of the job.
   *
   * @return ExportVectorTilesResult the result of the job, or null if the core job has none
   * @see ExportVectorTilesResult
   */
  @Override
  public ExportVectorTilesResult getResult() {
    // A null result is not kept. Calling this before the core job has a result returns null
    // without blocking a later call from picking the result up.
    if (mResult == null) {
      mResult = ExportVectorTilesResult.createFromInternal(mCoreExportVectorTilesJob.getResult());
    }
    return mResult;
  }

}
