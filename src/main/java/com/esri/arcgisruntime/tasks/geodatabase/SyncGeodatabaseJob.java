package com.esri.arcgisruntime.tasks.geodatabase;

import com.esri.arcgisruntime.impl.util.IdListParser;
import com.esri.arcgisruntime.concurrent.Job;
import com.esri.arcgisruntime.internal.jni.CoreSyncGeodatabaseJob;

import java.util.List;

/**
 * {@link SyncGeodatabaseJob} is used to report the result of a job and provide methods to access more detailed
 * information about the synchronization, including a {@link GeodatabaseDeltaInfo} and a list of {@link
 * SyncLayerResult}.
 * <p>
 * It is created by
 * {@link GeodatabaseSyncTask#syncGeodatabase(SyncGeodatabaseParameters, com.esri.arcgisruntime.data.Geodatabase)
 * syncGeodatabase}.
 * </p>
 */
public final class SyncGeodatabaseJob extends Job {

  private final CoreSyncGeodatabaseJob mCoreSyncGeodatabaseJob;

  private GeodatabaseDeltaInfo mGeodatabaseDeltaInfo;

  private List<SyncLayerResult> mResult;

  private SyncGeodatabaseJob(CoreSyncGeodatabaseJob coreSyncGeodatabaseJob) {
    super(coreSyncGeodatabaseJob);
    mCoreSyncGeodatabaseJob = coreSyncGeodatabaseJob;
  }

  /**
   * Null in gives null out. GeodatabaseSyncTask checks for this before setting the credential and
   * URI.
   */
  public static SyncGeodatabaseJob createFromInternal(CoreSyncGeodatabaseJob coreSyncGeodatabaseJob) {
    if (coreSyncGeodatabaseJob != null) {
      return new SyncGeodatabaseJob(coreSyncGeodatabaseJob);
    } else {
      return null;
    }
  }

  /**
   * Returns the delta info associated with this synchronize geodatabase job.
   *
   * @return the geodatabase delta info
   */
  public GeodatabaseDeltaInfo getGeodatabaseDeltaInfo() {
    // Wrapped once and reused. A null from the core is not cached, so the next call tries again.
    if (mGeodatabaseDeltaInfo == null) {
      mGeodatabaseDeltaInfo = GeodatabaseDeltaInfo.createFromInternal(
          mCoreSyncGeodatabaseJob.getGeodatabaseDeltaInfo());
    }
    return mGeodatabaseDeltaInfo;
  }

  /**
   * Returns the result of this sync geodatabase job, a list of {@link SyncLayerResult} objects. Each
   * {@link SyncLayerResult} contains information on a layer's sync status.
   *
   * @return the result of this job
   */
  @Override
  public List<SyncLayerResult> getResult() {
    // The list is converted on the first call and the same object is returned afterwards. Later
    // changes to the core result are not read again.
    if (mResult == null) {
      mResult = IdListParser.toList(
          mCoreSyncGeodatabaseJob.getResult());
    }
    return mResult;
  }
}
