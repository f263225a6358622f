package com.esri.arcgisruntime.tasks.offlinemap;

import com.esri.arcgisruntime.impl.util.DictionaryMap;
import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.data.FeatureTable;
import com.esri.arcgisruntime.internal.jni.CoreGenerateOfflineMapResult;
import com.esri.arcgisruntime.layers.Layer;
import com.esri.arcgisruntime.mapping.ArcGISMap;
import com.esri.arcgisruntime.mapping.MobileMapPackage;

import java.util.Collections;
import java.util.Map;

/**
 * This is a read-only view of a core result. Each getter builds its Java object on first use and
 * then caches it.
 */
public final class GenerateOfflineMapResult {
  private final CoreGenerateOfflineMapResult mCoreGenerateOfflineMapResult;
  /**
   * These fields stay null until their getter first runs.
   */
  private Map<Layer, ArcGISRuntimeException> mLayerErrors;
  private MobileMapPackage mMobileMapPackage;
  private ArcGISMap mOfflineMap;
  private Map<FeatureTable, ArcGISRuntimeException> mTableErrors;

  private GenerateOfflineMapResult(CoreGenerateOfflineMapResult coreResult) {
    mCoreGenerateOfflineMapResult = coreResult;
  }

  /**
   * Creates a GenerateOfflineMapResult from internal CoreGenerateOfflineMapResult.
   * 
   * @param coreResult the internal CoreGenerateOfflineMapResult object
   * @return new GenerateOfflineMapResult object
   */
  public static GenerateOfflineMapResult createFromInternal(CoreGenerateOfflineMapResult coreResult) {
    // A null core result maps to null, so callers never get a wrapper with no core object behind
    // it.
    return coreResult != null ? new GenerateOfflineMapResult(coreResult) : null;
  }

  /**
   * Gets a GenerateOfflineMapResult object as internal CoreGenerateOfflineMapResult.
   * 
   * @return the internal CoreGenerateOfflineMapResult object
   */

  public CoreGenerateOfflineMapResult getInternal() {
    return mCoreGenerateOfflineMapResult;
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
      mLayerErrors = Collections.unmodifiableMap(new DictionaryMap<Layer, ArcGISRuntimeException>(mCoreGenerateOfflineMapResult.getLayerErrors()));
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
      mMobileMapPackage = MobileMapPackage.createFromInternal(mCoreGenerateOfflineMapResult.getMobileMapPackage());
    return mMobileMapPackage;
  }

  /**
   * The offline version of the input map.
   * 
   * @return offline map
   */
  public ArcGISMap getOfflineMap() {
    // The wrapper is cached, so every call returns the same ArcGISMap instance.
    if (mOfflineMap == null)
      mOfflineMap = ArcGISMap.createFromInternal(mCoreGenerateOfflineMapResult.getOfflineMap());
    return mOfflineMap;
  }

  /**
   * A map from feature tables to errors that occurred when processing a feature table.
   * 
   * @return feature table errors map
   */
  public Map<FeatureTable, ArcGISRuntimeException> getTableErrors() {
    // The map is built once and made unmodifiable, in the same way as getLayerErrors.
    if (mTableErrors == null)
      mTableErrors = Collections.unmodifiableMap(new DictionaryMap<FeatureTable, ArcGISRuntimeException>(mCoreGenerateOfflineMapResult.getTableErrors()));
    return mTableErrors;
  }

  /**
   * Indicates whether any errors occurred.
   * 
   * @return whether the result includes errors
   */
  public boolean hasErrors() {
    // This asks the core result directly and does not build either error map.
    return mCoreGenerateOfflineMapResult.hasErrors();
  }
} // GenerateOfflineMapResult
