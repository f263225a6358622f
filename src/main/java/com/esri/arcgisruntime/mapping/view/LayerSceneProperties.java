/*
 * Wraps the native scene properties of a layer; the nested SurfacePlacement enum names the ways
 * content can sit relative to the scene surface. The wrapper adds no state of its own.
 * createFromInternal turns a null native object into null, and getInternal returns the object
 * given at construction.
 */
package com.esri.arcgisruntime.mapping.view;

import com.esri.arcgisruntime.internal.jni.CoreLayerSceneProperties;

/**
 * How a layer is placed in a scene.
 */
public final class LayerSceneProperties {

  /**
   * How the content of a layer is placed relative to the surface of a scene.
   */
  public enum SurfacePlacement {
    DRAPED,
    ABSOLUTE,
    RELATIVE,
    DRAPED_BILLBOARDED,
    DRAPED_FLAT,
    RELATIVE_TO_SCENE
  }

  /**
   * Set once, and never null since only createFromInternal reaches the private constructor.
   */
  private final CoreLayerSceneProperties mCoreLayerSceneProperties;

  private LayerSceneProperties(CoreLayerSceneProperties coreLayerSceneProperties) {
    mCoreLayerSceneProperties = coreLayerSceneProperties;
  }

  /**
   * Internal helper method to wrap a native object.
   *
   * @param coreLayerSceneProperties the native object
   * @return the wrapper, or null if the native object is null
   */
  public static LayerSceneProperties createFromInternal(CoreLayerSceneProperties coreLayerSceneProperties) {
    return coreLayerSceneProperties != null ? new LayerSceneProperties(coreLayerSceneProperties) : null;
  }

  /**
   * Internal helper method to get the native object.
   *
   * @return the native object
   */
  public CoreLayerSceneProperties getInternal() {
    return mCoreLayerSceneProperties;
  }
}
