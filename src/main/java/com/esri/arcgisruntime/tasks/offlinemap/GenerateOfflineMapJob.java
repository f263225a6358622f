/*
 * Wraps a core offline-map job as a Job with a typed result that is wrapped lazily; the static
 * factory is the only way to construct one, and it gives null for a null core job.
 */
package com.esri.arcgisruntime.tasks.offlinemap;

import com.esri.arcgisruntime.concurrent.Job;
import com.esri.arcgisruntime.internal.jni.CoreGenerateOfflineMapJob;

/**
 * A job that takes an online map offline into a mobile map package. {@link OfflineMapTask} creates it and gives it
 * the task's credential, request configuration and URI.
 */
public final class GenerateOfflineMapJob extends Job {

  /**
   * Also passed to super; kept here with its exact type for getInternal and getResult.
   */
  private final CoreGenerateOfflineMapJob mCoreGenerateOfflineMapJob;
  private GenerateOfflineMapResult mResult;

  private GenerateOfflineMapJob(CoreGenerateOfflineMapJob coreJob) {
    super(coreJob);
    mCoreGenerateOfflineMapJob = coreJob;
  }

  /**
   * Wraps a core job made for the given parameters and overrides.
   *
   * @return the job, or null when the core job is null
   */
  static GenerateOfflineMapJob createFromInternal(CoreGenerateOfflineMapJob coreJob, OfflineMapTask offlineMapTask,
      GenerateOfflineMapParameters parameters, GenerateOfflineMapParameterOverrides parameterOverrides) {
    return coreJob != null ? new GenerateOfflineMapJob(coreJob) : null;
  }

  /**
   * Narrows the return type to the generate job's own core type.
   */
  @Override
  public CoreGenerateOfflineMapJob getInternal() {
    return mCoreGenerateOfflineMapJob;
  }

  /**
   * Gets the result of the job once it has succeeded.
   *
   * @return the result, or null while there is none
   */
  @Override
  public GenerateOfflineMapResult getResult() {
    // Kept once non-null; while the core has no result each call asks again.
    if (mResult == null) {
      // Example: a call while the job runs gets a null core result and returns null; the first
      // call after success builds the wrapper that every later call returns.
      mResult = GenerateOfflineMapResult.createFromInternal(mCoreGenerateOfflineMapJob.getResult());
    }
    return mResult;
  }
}
