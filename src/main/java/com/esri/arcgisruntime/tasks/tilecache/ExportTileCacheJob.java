package com.esri.arcgisruntime.tasks.tilecache;

import com.esri.arcgisruntime.concurrent.Job;
import com.esri.arcgisruntime.data.TileCache;
import com.esri.arcgisruntime.internal.jni.CoreExportTileCacheJob;

/**
 * Job used to monitor the progress of the export tile cache job and to get the results once the job has
 * completed.
 */
public final class ExportTileCacheJob  extends Job
{
  private final CoreExportTileCacheJob mCoreExportTileCacheJob;
  private TileCache mResult;

  private ExportTileCacheJob(CoreExportTileCacheJob coreExportTileCacheJob)
  {
    super(coreExportTileCacheJob);
    // Kept separately so getResult can call the export-specific native getResult.
    mCoreExportTileCacheJob = coreExportTileCacheJob;
  }

  public static ExportTileCacheJob createFromInternal(
      CoreExportTileCacheJob coreExportTileCacheJob)
  {
    return (coreExportTileCacheJob != null) ? new ExportTileCacheJob(coreExportTileCacheJob) : null;
  }

  /**
   * Returns the exported tile cache object.
   *
   * @return a TileCache containing the tiles
   */
  @Override
  public TileCache getResult()
  {
    // Cached once non-null. Before the job has a result, each call asks the native job again.
    if (mResult == null)
    {
      mResult = TileCache.createFromInternal(mCoreExportTileCacheJob.getResult());
    }
    return mResult;
  }
}
