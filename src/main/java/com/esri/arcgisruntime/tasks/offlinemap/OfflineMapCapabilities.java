package com.esri.arcgisruntime.tasks.offlinemap;

import com.esri.arcgisruntime.impl.util.DictionaryMap;
import com.esri.arcgisruntime.data.FeatureTable;
import com.esri.arcgisruntime.internal.jni.CoreOfflineMapCapabilities;
import com.esri.arcgisruntime.layers.Layer;

import java.util.Collections;
import java.util.Map;

/**
 * This is a read-only view of core capabilities. Each map is built on first request and then
 * reused.
 */
public final class OfflineMapCapabilities {
  private final CoreOfflineMapCapabilities mCoreOfflineMapCapabilities;
  private Map<Layer, OfflineCapability> mLayerCapabilities;
  private Map<FeatureTable, OfflineCapability> mTableCapabilities;

  private OfflineMapCapabilities(CoreOfflineMapCapabilities offlineCapabilities) {
    mCoreOfflineMapCapabilities = offlineCapabilities;
  }

  /**
   * Creates an OfflineMapCapabilities from internal CoreOfflineMapCapabilities.
   * 
   * @param offlineCapabilities the internal CoreOfflineMapCapabilities object
   * @return new OfflineMapCapabilities object
   */
  public static OfflineMapCapabilities createFromInternal(CoreOfflineMapCapabilities offlineCapabilities) {
    // A null core object maps to null.
    return offlineCapabilities != null ? new OfflineMapCapabilities(offlineCapabilities) : null;
  }

  /**
   * Gets an OfflineMapCapabilities object as internal CoreOfflineMapCapabilities.
   * 
   * @return the internal CoreOfflineMapCapabilities object
   */

  public CoreOfflineMapCapabilities getInternal() {
    return mCoreOfflineMapCapabilities;
  }

  /**
   * The layer offline capabilities.
   * 
   * @return map of layer offline capabilities
   */
  public Map<Layer, OfflineCapability> getLayerCapabilities() {
    // The map is built once; the unmodifiable wrapper makes put and remove throw.
    if (mLayerCapabilities == null)
      mLayerCapabilities = Collections.unmodifiableMap(new DictionaryMap<Layer, OfflineCapability>(mCoreOfflineMapCapabilities.getLayerCapabilities()));
    return mLayerCapabilities;
  }

  /**
   * The feature table offline capabilities.
   * 
   * @return map of feature table capabilities
   */
  public Map<FeatureTable, OfflineCapability> getTableCapabilities() {
    // The map is built once and made unmodifiable, in the same way as getLayerCapabilities.
    if (mTableCapabilities == null)
      mTableCapabilities = Collections.unmodifiableMap(new DictionaryMap<FeatureTable, OfflineCapability>(mCoreOfflineMapCapabilities.getTableCapabilities()));
    return mTableCapabilities;
  }

  /**
   * Indicates whether any errors occurred.
   * 
   * @return whether the capabilities include errors
   */
  public boolean hasErrors() {
    // This delegates to the core object without building either capability map.
    return mCoreOfflineMapCapabilities.hasErrors();
  }
} // OfflineMapCapabilities
