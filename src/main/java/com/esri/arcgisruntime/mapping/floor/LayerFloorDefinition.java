/*
 * Wraps the native floor definition of a layer; this is the type that FloorAware content gets and
 * sets. createFromInternal is the only way in and maps a null native object to null. getInternal
 * returns the object given at construction, unchanged.
 */
package com.esri.arcgisruntime.mapping.floor;

import com.esri.arcgisruntime.internal.jni.CoreLayerFloorDefinition;

/**
 * The floor definition of a floor-aware layer.
 */
public final class LayerFloorDefinition {

  /**
   * Never reassigned, and never null because of the null check in createFromInternal.
   */
  private final CoreLayerFloorDefinition mCoreLayerFloorDefinition;

  private LayerFloorDefinition(CoreLayerFloorDefinition coreLayerFloorDefinition) {
    mCoreLayerFloorDefinition = coreLayerFloorDefinition;
  }

  /**
   * Internal helper method to wrap a native object.
   *
   * @param coreLayerFloorDefinition the native object
   * @return the wrapper, or null if the native object is null
   */
  public static LayerFloorDefinition createFromInternal(CoreLayerFloorDefinition coreLayerFloorDefinition) {
    return coreLayerFloorDefinition != null ? new LayerFloorDefinition(coreLayerFloorDefinition) : null;
  }

  /**
   * Internal helper method to get the native object.
   *
   * @return the native object
   */
  public CoreLayerFloorDefinition getInternal() {
    return mCoreLayerFloorDefinition;
  }
}
