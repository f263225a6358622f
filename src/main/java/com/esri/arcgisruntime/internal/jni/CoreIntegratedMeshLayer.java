package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

/**
 * Wraps one native integrated mesh layer object through its handle.
 */
public class CoreIntegratedMeshLayer extends CoreLayer {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreIntegratedMeshLayer fromPointer(long handle) {
    CoreIntegratedMeshLayer instance = null;
    if (handle != 0) {
      instance = new CoreIntegratedMeshLayer();
      instance.handle = handle;
    }
    return instance;
  }

  public CoreIntegratedMeshLayer() {
    handle = nativeCreate();
  }

  public double getAltitudeOffset() {
    return nativeGetAltitudeOffset(getHandle());
  }

  public CoreItem getItem() {
    return CoreItem.fromHandle(nativeGetItem(getHandle()));
  }

  public String getUri() {
    return nativeGetUri(getHandle());
  }

  public void setAltitudeOffset(double value) {
    nativeSetAltitudeOffset(getHandle(), value);
  }

  private static native long nativeCreate();
  private static native double nativeGetAltitudeOffset(long handle);
  private static native long nativeGetItem(long handle);
  private static native String nativeGetUri(long handle);
  private static native void nativeSetAltitudeOffset(long handle, double value);
}
