package com.esri.arcgisruntime.tasks.offlinemap;

import com.esri.arcgisruntime.impl.util.IdListParser;
import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.data.FeatureEditResult;
import com.esri.arcgisruntime.internal.jni.CoreOfflineMapSyncLayerResult;

import java.util.List;

/**
 * This is a read-only view of a per-layer sync result; the error list and the exception are
 * converted on first use.
 */
public final class OfflineMapSyncLayerResult {
  private final CoreOfflineMapSyncLayerResult mCoreOfflineMapSyncLayerResult;
  private List<FeatureEditResult> mEditErrors;
  private ArcGISRuntimeException mError;

  private OfflineMapSyncLayerResult(CoreOfflineMapSyncLayerResult coreResult) {
    mCoreOfflineMapSyncLayerResult = coreResult;
  }

  /**
   * Creates an OfflineMapSyncLayerResult from internal CoreOfflineMapSyncLayerResult.
   * 
   * @param coreResult the internal CoreOfflineMapSyncLayerResult object
   * @return new OfflineMapSyncLayerResult object
   */
  public static OfflineMapSyncLayerResult createFromInternal(CoreOfflineMapSyncLayerResult coreResult) {
    // A null core result maps to null.
    return coreResult != null ? new OfflineMapSyncLayerResult(coreResult) : null;
  }

  /**
   * Returns the results of edits that failed.
   * 
   * @return feature edit errors
   */
  public List<FeatureEditResult> getEditErrors() {
    // The list is parsed once and the same List is returned on later calls.
    if (mEditErrors == null)
      mEditErrors = IdListParser.toList(mCoreOfflineMapSyncLayerResult.getEditErrors());
    return mEditErrors;
  }

  /**
   * Returns the error that occurred during synchronization, if any.
   * 
   * @return ArcGISRuntimeException object
   */
  public ArcGISRuntimeException getError() {
    // The exception is converted once. While the conversion yields null, each call asks the core
    // again.
    if (mError == null)
      mError = ArcGISRuntimeException.createFromInternal(mCoreOfflineMapSyncLayerResult.getError());
    return mError;
  }

  /**
   * Gets an OfflineMapSyncLayerResult object as internal CoreOfflineMapSyncLayerResult.
   * 
   * @return the internal CoreOfflineMapSyncLayerResult object
   */

  public CoreOfflineMapSyncLayerResult getInternal() {
    return mCoreOfflineMapSyncLayerResult;
  }

  /**
   * Indicates if any errors during synchronization were reported.
   * 
   * @return has any errors
   */
  public boolean hasErrors() {
    // This asks the core result directly and does not build the edit error list.
    return mCoreOfflineMapSyncLayerResult.hasErrors();
  }
} // OfflineMapSyncLayerResult
