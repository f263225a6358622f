/*
 * Answers questions about a finished preplanned download: the mobile map package it produced, the
 * errors per layer and per table, and whether any error occurred. The three object fields are the
 * only state shared between the getters and the core result. Each is filled at most once unless
 * the value built is null. hasErrors keeps no state.
 */
package com.esri.arcgisruntime.tasks.offlinemap;

import com.esri.arcgisruntime.impl.util.DictionaryMap;
import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.data.FeatureTable;
import com.esri.arcgisruntime.internal.jni.CoreDownloadPreplannedOfflineMapResult;
import com.esri.arcgisruntime.layers.Layer;
import com.esri.arcgisruntime.mapping.MobileMapPackage;

import java.util.Collections;
import java.util.Map;

/**
 * This is a read-only view of a core result. Each getter builds its Java object on first use and
 * then caches it.
 */
public final class DownloadPreplannedOfflineMapResult {
  /**
   * The only link to the core result; it is final, so every getter reads the same core object.
   */
  private final CoreDownloadPreplannedOfflineMapResult mCoreDownloadPreplannedOfflineMapResult;
  /**
   * These fields stay null until their getter first runs.
   */
  private Map<Layer, ArcGISRuntimeException> mLayerErrors;
  /**
   * Can still be null after a call if the core package wraps to null, and in that case the next
   * call asks the core again.
   */
  private MobileMapPackage mMobileMapPackage;
  /**
   * Once set, it is never null, because unmodifiableMap always returns a map; the core table
   * errors are therefore read at most once.
   */
  private Map<FeatureTable, ArcGISRuntimeException> mTableErrors;

  private DownloadPreplannedOfflineMapResult(CoreDownloadPreplannedOfflineMapResult coreResult) {
    // Reached only through createFromInternal, which never passes null.
    mCoreDownloadPreplannedOfflineMapResult = coreResult;
  }

  /**
   * Creates a DownloadPreplannedOfflineMapResult from internal CoreDownloadPreplannedOfflineMapResult.
   * 
   * @param coreResult the internal CoreDownloadPreplannedOfflineMapResult object
   * @return new DownloadPreplannedOfflineMapResult object
   */
  public static DownloadPreplannedOfflineMapResult createFromInternal(CoreDownloadPreplannedOfflineMapResult coreResult) {
    // A null core result maps to null, so callers never get a wrapper with no core object behind
    // it.
    return coreResult != null ? new DownloadPreplannedOfflineMapResult(coreResult) : null;
  }

  /**
   * Gets a DownloadPreplannedOfflineMapResult object as internal CoreDownloadPreplannedOfflineMapResult.
   * 
   * @return the internal CoreDownloadPreplannedOfflineMapResult object
   */

  public CoreDownloadPreplannedOfflineMapResult getInternal() {
    // Returns the same core object that was passed to createFromInternal.
    return mCoreDownloadPreplannedOfflineMapResult;
  }

  /**
   * A map from layers to errors that occurred when processing a layer.
   * 
   * @return layer errors map
   */
  public Map<Layer, ArcGISRuntimeException> getLayerErrors() {
    // The map is built once and reused. The unmodifiable wrapper makes put and remove throw, so
    // callers cannot alter the reported errors.
    if (mLayerErrors == null)
      mLayerErrors = Collections.unmodifiableMap(new DictionaryMap<Layer, ArcGISRuntimeException>(mCoreDownloadPreplannedOfflineMapResult.getLayerErrors()));
    // Every call after the first returns this same instance, since the field is never reassigned
    // once it is non-null.
    return mLayerErrors;
  }

  /** 
   * The mobile map package that was generated.
   * 
   * @return mobile map package
   */
  public MobileMapPackage getMobileMapPackage() {
    // The wrapper is cached, so every call returns the same MobileMapPackage instance.
    if (mMobileMapPackage == null)
      mMobileMapPackage = MobileMapPackage.createFromInternal(mCoreDownloadPreplannedOfflineMapResult.getMobileMapPackage());
    // If createFromInternal gave null, this returns null and leaves the field empty for the next
    // attempt.
    return mMobileMapPackage;
  }


  /**
   * A map from feature tables to errors that occurred when processing a feature table.
   * 
   * @return feature table errors map
   */
  public Map<FeatureTable, ArcGISRuntimeException> getTableErrors() {
    // The map is built once and made unmodifiable, in the same way as getLayerErrors.
    if (mTableErrors == null)
      mTableErrors = Collections.unmodifiableMap(new DictionaryMap<FeatureTable, ArcGISRuntimeException>(mCoreDownloadPreplannedOfflineMapResult.getTableErrors()));
    // Returns the same instance on every call; the core table errors are read only on the first.
    return mTableErrors;
  }

  /**
   * Indicates whether any errors occurred.
   * 
   * @return whether the result includes errors
   */
  public boolean hasErrors() {
    // This asks the core result directly and does not build either error map.
    return mCoreDownloadPreplannedOfflineMapResult.hasErrors();
  }
} // DownloadPreplannedOfflineMapResult
