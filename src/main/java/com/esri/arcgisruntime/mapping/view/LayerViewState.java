/*
 * Wraps a native layer view state, which LayerViewStateChangedEvent carries along with its layer.
 * Only createFromInternal builds one, returning null for a null native object, and getInternal
 * returns that object unchanged.
 */
package com.esri.arcgisruntime.mapping.view;

import com.esri.arcgisruntime.internal.jni.CoreLayerViewState;

/**
 * The state of a layer in a geo view.
 */
public final class LayerViewState {

  /**
   * Never null and never reassigned.
   */
  private final CoreLayerViewState mCoreLayerViewState;

  private LayerViewState(CoreLayerViewState coreLayerViewState) {
    mCoreLayerViewState = coreLayerViewState;
  }

  /**
   * Internal helper method to wrap a native object.
   *
   * @param coreLayerViewState the native object
   * @return the wrapper, or null if the native object is null
   */
  public static LayerViewState createFromInternal(CoreLayerViewState coreLayerViewState) {
    return coreLayerViewState != null ? new LayerViewState(coreLayerViewState) : null;
  }

  /**
   * Internal helper method to get the native object.
   *
   * @return the native object
   */
  public CoreLayerViewState getInternal() {
    return mCoreLayerViewState;
  }
}
