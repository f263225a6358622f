package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

/**
 * Wraps one native subtype sublayer object through its handle.
 */
public class CoreSubtypeSublayer extends CoreArcGISSublayer {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreSubtypeSublayer createTypedFromHandle(long handle) {
    CoreSubtypeSublayer instance = null;
    if (handle != 0) {
      instance = new CoreSubtypeSublayer();
      instance.handle = handle;
    }
    return instance;
  }

  public CoreSubtypeSublayer() {
    handle = nativeCreate();
  }

  public CoreVector getLabelDefinitions() {
    return CoreVector.fromHandle(nativeGetLabelDefinitions(getHandle()));
  }

  public CoreFeatureSubtype getSubtype() {
    return CoreFeatureSubtype.createFromHandle(nativeGetSubtype(getHandle()));
  }

  public void setLabelsEnabled(boolean flag) {
    nativeSetLabelsEnabled(getHandle(), flag);
  }

  public void setMaxScale(double value) {
    nativeSetMaxScale(getHandle(), value);
  }

  public void setMinScale(double value) {
    nativeSetMinScale(getHandle(), value);
  }

  public void setOpacity(float value) {
    nativeSetOpacity(getHandle(), value);
  }

  public void setRenderer(Object objectValue) {
    nativeSetRenderer(getHandle(), objectValue);
  }

  public static CoreArcGISSublayer fromHandle(long value) {
    return CoreArcGISSublayer.fromHandle(nativeFromHandle(value));
  }

  private static native long nativeCreate();
  private static native long nativeGetLabelDefinitions(long handle);
  private static native long nativeGetSubtype(long handle);
  private static native void nativeSetLabelsEnabled(long handle, boolean flag);
  private static native void nativeSetMaxScale(long handle, double value);
  private static native void nativeSetMinScale(long handle, double value);
  private static native void nativeSetOpacity(long handle, float value);
  private static native void nativeSetRenderer(long handle, Object objectValue);
  private static native long nativeFromHandle(long value);
}
