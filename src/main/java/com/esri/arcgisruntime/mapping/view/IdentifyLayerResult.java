/*
 * Wraps one native identify result and answers each query by reading the native object again on
 * every call, converting native values into Java types. Results nest: the sublayer results are
 * themselves IdentifyLayerResult objects, so walking the whole tree means recursing into
 * getSublayerResults. createFromInternal maps a null native result to null, so the wrapped object
 * is never null.
 */
package com.esri.arcgisruntime.mapping.view;

import com.esri.arcgisruntime.impl.util.ArrayConverter;
import com.esri.arcgisruntime.impl.util.IdListParser;
import com.esri.arcgisruntime.internal.jni.CoreIdentifyLayerResult;
import com.esri.arcgisruntime.layers.LayerContent;
import com.esri.arcgisruntime.mapping.popup.Popup;

import java.util.List;

/**
 * The result of identifying a layer in a geo view.
 */
public final class IdentifyLayerResult {

  private final CoreIdentifyLayerResult mCoreIdentifyLayerResult;

  private IdentifyLayerResult(CoreIdentifyLayerResult coreIdentifyLayerResult) {
    mCoreIdentifyLayerResult = coreIdentifyLayerResult;
  }

  /**
   * Internal helper method to wrap a native object.
   *
   * @param coreIdentifyLayerResult the native object
   * @return the wrapper, or null if the native object is null
   */
  public static IdentifyLayerResult createFromInternal(CoreIdentifyLayerResult coreIdentifyLayerResult) {
    return coreIdentifyLayerResult != null ? new IdentifyLayerResult(coreIdentifyLayerResult) : null;
  }

  /**
   * Internal helper method to get the native object.
   *
   * @return the native object
   */
  public CoreIdentifyLayerResult getInternal() {
    return mCoreIdentifyLayerResult;
  }

  /**
   * The identified layer or sublayer.
   */
  public LayerContent getLayerContent() {
    // Each call wraps the native layer content anew and casts the wrapper to LayerContent.
    return (LayerContent) ArrayConverter.wrap(mCoreIdentifyLayerResult.getLayerContent());
  }

  /**
   * The popups of the identified elements.
   */
  public List<Popup> getPopups() {
    // Converted from the native collection on every call; nothing is cached in this wrapper.
    return IdListParser.toList(mCoreIdentifyLayerResult.getPopups());
  }

  /**
   * The results of the layer's sublayers.
   */
  public List<IdentifyLayerResult> getSublayerResults() {
    // Each element is another IdentifyLayerResult, converted from the native collection on every
    // call.
    return IdListParser.toList(mCoreIdentifyLayerResult.getSublayerResults());
  }
}
