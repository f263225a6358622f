package com.esri.arcgisruntime.tasks.vectortilecache;

import com.esri.arcgisruntime.data.VectorTileCache;
import com.esri.arcgisruntime.internal.jni.CoreExportVectorTilesResult;
import com.esri.arcgisruntime.mapping.ItemResourceCache;

/**
 * Provides the result of an ExportVectorTilesJob.
 */
public final class ExportVectorTilesResult {

  private final CoreExportVectorTilesResult mCoreExportVectorTilesResult;

  private ItemResourceCache mItemResourceCache;
  private VectorTileCache mVectorTileCache;

  private ExportVectorTilesResult(CoreExportVectorTilesResult coreExportVectorTilesResult) {
    mCoreExportVectorTilesResult = coreExportVectorTilesResult;
  }

  /**
   * A null core result gives null, so callers must allow for a null result.
   */
  public static ExportVectorTilesResult createFromInternal(
      CoreExportVectorTilesResult coreExportVectorTilesResult) {

    return coreExportVectorTilesResult != null ? new ExportVectorTilesResult(
        coreExportVectorTilesResult) : null;
  }

  /**
   * Returns the style resources required to visualize a vector tile layer as an
   * ItemResourceCache.
   *
   * @return the item resource cache used to visualize the vector tile layer offline
   */
  public ItemResourceCache getItemResourceCache() {

    // A null from the core is not cached, so the lookup is repeated on each call until one exists.
    if (mItemResourceCache == null) {
      mItemResourceCache = ItemResourceCache.createFromInternal(
          mCoreExportVectorTilesResult.getItemResourceCache());
    }

    return mItemResourceCache;
    }

  /**
   * Returns a VectorTileCache that can be used to display a vector tile layer.
   *
   * @return the vector tile cache used to visualize a vector tile layer offline
   */
  public VectorTileCache getVectorTileCache() {

    // Same rule as the item resource cache: only a non-null wrapper is kept.
    if (mVectorTileCache == null) {
      mVectorTileCache = VectorTileCache.createFromInternal(
          mCoreExportVectorTilesResult.getVectorTileCache());
    }

      return mVectorTileCache;
  }
}
