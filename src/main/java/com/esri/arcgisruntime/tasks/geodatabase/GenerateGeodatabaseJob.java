package com.esri.arcgisruntime.tasks.geodatabase;

import com.esri.arcgisruntime.concurrent.Job;
import com.esri.arcgisruntime.data.Geodatabase;
import com.esri.arcgisruntime.internal.jni.CoreGenerateGeodatabaseJob;

/**
 * A job that, when complete, provides the geodatabase generated from a feature service. Access the result using
 * {@code getResult}.
 * <p>
 *   Use {@link GeodatabaseSyncTask#generateGeodatabase(GenerateGeodatabaseParameters, String)}
 *   to create a `GenerateGeodatabaseJob`.
 * </p>
 */
public final class GenerateGeodatabaseJob extends Job {

  /**
   * The only link to the core job; the result is read from it and then kept in mGeodatabase.
   */
  private final CoreGenerateGeodatabaseJob mCoreGenerateGeodatabaseJob;

  private Geodatabase mGeodatabase;

  private GenerateGeodatabaseJob(CoreGenerateGeodatabaseJob coreGenerateGeodatabaseJob) {
    super(coreGenerateGeodatabaseJob);
    mCoreGenerateGeodatabaseJob = coreGenerateGeodatabaseJob;
  }

  /**
   * Returns null for a null core job, so callers such as GeodatabaseSyncTask must check before
   * setting up the job.
   */
  public static GenerateGeodatabaseJob createFromInternal(CoreGenerateGeodatabaseJob coreGenerateGeodatabaseJob) {
    if (coreGenerateGeodatabaseJob != null) {
      return new GenerateGeodatabaseJob(coreGenerateGeodatabaseJob);
    } else {
      return null;
    }
  }

  @Override
  public Geodatabase getResult() {
    // Built once and then reused. While the core job has no result the wrapper stays null, and the
    // next call asks the core again.
    if (mGeodatabase == null) {
      mGeodatabase = Geodatabase.createFromInternal(mCoreGenerateGeodatabaseJob.getResult());
    }
    return mGeodatabase;
  }
}
