/*
 * Wraps a native group layer, reusing the handle inherited from CoreLayer. A handle comes from one
 * of three sources: nativeCreate for an empty group, nativeCreateWithLayers for a group built from
 * a CoreVector, or fromPointer for a handle the native side already holds. Getters and setters
 * forward to static native methods, and the visibility mode crosses the boundary as an int code.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

/**
 * Wraps one native group layer object through its handle.
 */
public class CoreGroupLayer extends CoreLayer {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreGroupLayer fromPointer(long handle) {
    CoreGroupLayer instance = null;
    if (handle != 0) {
      instance = new CoreGroupLayer(handle);
    }
    return instance;
  }

  /**
   * Creates a new native group layer and stores its handle.
   */
  public CoreGroupLayer() {
    handle = nativeCreate();
  }

  /**
   * Private, so only fromPointer wraps a handle created elsewhere.
   */
  private CoreGroupLayer(long handle) {
    this.handle = handle;
  }

  public CoreVector getLayers() {
    // Each call wraps the returned native vector handle in a new CoreVector.
    return CoreVector.fromHandle(nativeGetLayers(getHandle()));
  }

  public CoreGroupVisibilityMode getVisibilityMode() {
    return CoreGroupVisibilityMode.fromValue(nativeGetVisibilityMode(getHandle()));
  }

  public boolean isShowChildrenInLegend() {
    return nativeIsShowChildrenInLegend(getHandle());
  }

  public void setShowChildrenInLegend(boolean flag) {
    nativeSetShowChildrenInLegend(getHandle(), flag);
  }

  public void setVisibilityMode(CoreGroupVisibilityMode objectValue) {
    // A null mode throws NullPointerException before the native call.
    nativeSetVisibilityMode(getHandle(), objectValue.getValue());
  }

  public CoreGroupLayer(CoreVector layers) {
    // A null vector is passed as handle 0.
    handle = nativeCreateWithLayers(layers != null ? layers.getHandle() : 0);
  }

  private static native long nativeCreate();
  private static native long nativeGetLayers(long handle);
  private static native int nativeGetVisibilityMode(long handle);
  private static native boolean nativeIsShowChildrenInLegend(long handle);
  private static native void nativeSetShowChildrenInLegend(long handle, boolean flag);
  private static native void nativeSetVisibilityMode(long handle, int objectValue);
  private static native long nativeCreateWithLayers(long layers);
}
