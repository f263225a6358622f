package com.esri.arcgisruntime.tasks.tilecache;

import com.esri.arcgisruntime.concurrent.Job;
import com.esri.arcgisruntime.internal.jni.CoreEstimateTileCacheSizeJob;

/**
 * Job used for monitoring the progress of the estimate tile cache size job and to get the results once the
 * job has completed.
 */
public final class EstimateTileCacheSizeJob  extends Job
{
  private final CoreEstimateTileCacheSizeJob mCoreEstimateTileCacheSizeJob;
  private EstimateTileCacheSizeResult mResult;

  private EstimateTileCacheSizeJob(CoreEstimateTileCacheSizeJob coreEstimateTileCacheSizeJob)
  {
    super(coreEstimateTileCacheSizeJob);
    // Kept separately from the reference passed to Job so getResult can call the estimate-specific
    // native getResult.
    mCoreEstimateTileCacheSizeJob = coreEstimateTileCacheSizeJob;
  }

  public static EstimateTileCacheSizeJob createFromInternal(
      CoreEstimateTileCacheSizeJob coreEstimateTileCacheSizeJob)
  {
    return (coreEstimateTileCacheSizeJob != null) ? new EstimateTileCacheSizeJob(coreEstimateTileCacheSizeJob) : null;
  }

  /**
   * Gets the EstimateTileCacheSizeResult object for this job.
   *
   * @return the EstimateTileCacheSizeResult object for this job
   */
  @Override
  public EstimateTileCacheSizeResult getResult()
  {
    // Converted once and cached. While no result exists the value stays null and is asked for
    // again on the next call.
    if (mResult == null)
    {
      mResult = EstimateTileCacheSizeResult.createFromInternal(mCoreEstimateTileCacheSizeJob.getResult());
    }
    return mResult;
  }

}
