package com.esri.arcgisruntime.tasks.offlinemap;

import com.esri.arcgisruntime.impl.util.DictionaryMap;
import com.esri.arcgisruntime.data.FeatureTable;
import com.esri.arcgisruntime.internal.jni.CoreOfflineMapSyncResult;
import com.esri.arcgisruntime.layers.Layer;

import java.util.Collections;
import java.util.Map;

/**
 * Contains the result of an offline map sync job.
 */
public final class OfflineMapSyncResult {

  private final CoreOfflineMapSyncResult mCoreOfflineMapSyncResult;

  /**
   * Built on first access and then cached. Until getLayerResults is called, this stays null.
   */
  private Map<Layer, OfflineMapSyncLayerResult> mLayerResults;

  private Map<FeatureTable, OfflineMapSyncLayerResult> mTableResults;

  /**
   * Wraps the core result without copying it; hasErrors and the reopen flag are read from it on
   * every call.
   */
  private OfflineMapSyncResult(CoreOfflineMapSyncResult coreOfflineMapSyncResult) {
    mCoreOfflineMapSyncResult = coreOfflineMapSyncResult;
  }

  /**
   * Creates a new OfflineMapSyncResult from an internal OfflineMapSyncResult instance.
   *
   * @param coreOfflineMapSyncResult the internal OfflineMapSyncResult instance
   * @return new OfflineMapSyncResult instance, or null if the internal instance is null
   */
  public static OfflineMapSyncResult createFromInternal(
      CoreOfflineMapSyncResult coreOfflineMapSyncResult) {

    // A null core result maps to null, not to an empty result.
    return coreOfflineMapSyncResult != null ? new OfflineMapSyncResult(coreOfflineMapSyncResult) : null;
  }

  /**
   * Gets a map of Layer and OfflineMapSyncLayerResult objects containing information about their respective items
   * which were synchronized.
   *
   * @return an unmodifiable map of Layer and OfflineMapSyncLayerResult objects
   */
  public Map<Layer, OfflineMapSyncLayerResult> getLayerResults() {

    if (mLayerResults == null) {
      // Built once from the core results and wrapped unmodifiable. Every later call returns this
      // same map, and callers cannot change the cached contents.
      mLayerResults = Collections.unmodifiableMap(new DictionaryMap<>(mCoreOfflineMapSyncResult.getLayerResults()));
    }

    return mLayerResults;
  }

  /**
   * Gets a map of FeatureTable and OfflineMapSyncLayerResult objects containing information about their respective
   * items which were synchronized.
   *
   * @return an unmodifiable map of FeatureTable and OfflineMapSyncLayerResult objects
   */
  public Map<FeatureTable, OfflineMapSyncLayerResult> getTableResults() {

    if (mTableResults == null) {
      // Same caching as the layer results: converted once, then the same unmodifiable map is
      // returned.
      mTableResults = Collections.unmodifiableMap(new DictionaryMap<>(mCoreOfflineMapSyncResult.getTableResults()));
    }

    return mTableResults;
  }

  /**
   * Indicates whether the sync job had any errors.
   *
   * @return {@code true}, if the offline map sync job encountered at least one error; {@code false} otherwise
   */
  public boolean hasErrors() {

    return mCoreOfflineMapSyncResult.hasErrors();
  }

  /**
   * Indicates if a mobile map package reopen is required.
   *
   * @return {@code true}, if a reopen of a mobile map package is required; {@code false} otherwise
   */
  public boolean isMobileMapPackageReopenRequired() {

    return mCoreOfflineMapSyncResult.isMobileMapPackageReopenRequired();
  }
}
