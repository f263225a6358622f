package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

/**
 * Wraps one native image adjustment layer object through its handle.
 */
public class CoreImageAdjustmentLayer extends CoreLayer {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreImageAdjustmentLayer fromPointer(long handle) {
    CoreImageAdjustmentLayer instance = null;
    if (handle != 0) {
      instance = new CoreImageAdjustmentLayer();
      instance.handle = handle;
    }
    return instance;
  }

  public CoreImageAdjustmentLayer() {
    handle = nativeCreate();
  }

  public float getBrightness() {
    return nativeGetBrightness(getHandle());
  }

  public float getContrast() {
    return nativeGetContrast(getHandle());
  }

  public float getGamma() {
    return nativeGetGamma(getHandle());
  }

  public void setBrightness(float value) {
    nativeSetBrightness(getHandle(), value);
  }

  public void setContrast(float value) {
    nativeSetContrast(getHandle(), value);
  }

  public void setGamma(float value) {
    nativeSetGamma(getHandle(), value);
  }

  private static native long nativeCreate();
  private static native float nativeGetBrightness(long handle);
  private static native float nativeGetContrast(long handle);
  private static native float nativeGetGamma(long handle);
  private static native void nativeSetBrightness(long handle, float value);
  private static native void nativeSetContrast(long handle, float value);
  private static native void nativeSetGamma(long handle, float value);
}
