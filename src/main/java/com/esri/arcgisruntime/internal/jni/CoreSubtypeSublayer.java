/*
 * Reads and sets the properties of a native subtype sublayer: label definitions, its feature
 * subtype, the labels flag, the scale range, opacity and the renderer. Every method forwards the
 * handle held by CoreArcGISSublayer to a native call and wraps any returned handle in a Java
 * object.
 */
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

  protected CoreSubtypeSublayer() {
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

  /**
   * Scale values pass through unchecked; nothing on the Java side keeps the minimum and maximum in
   * order.
   */
  public void setMaxScale(double value) {
    nativeSetMaxScale(getHandle(), value);
  }

  public void setMinScale(double value) {
    nativeSetMinScale(getHandle(), value);
  }

  public void setOpacity(float value) {
    nativeSetOpacity(getHandle(), value);
  }

  /**
   * A null renderer is sent as handle 0.
   */
  public void setRenderer(CoreRenderer renderer) {
    nativeSetRenderer(getHandle(), renderer != null ? renderer.getHandle() : 0);
  }

  /**
   * Delegates to createTypedFromHandle, so both factories return null for 0 and otherwise a new
   * wrapper that owns the handle.
   */
  public static CoreSubtypeSublayer fromHandle(long handle) {
    return createTypedFromHandle(handle);
  }

  private static native long nativeGetLabelDefinitions(long handle);
  private static native long nativeGetSubtype(long handle);
  private static native void nativeSetLabelsEnabled(long handle, boolean flag);
  private static native void nativeSetMaxScale(long handle, double value);
  private static native void nativeSetMinScale(long handle, double value);
  private static native void nativeSetOpacity(long handle, float value);
  private static native void nativeSetRenderer(long handle, long renderer);
}
