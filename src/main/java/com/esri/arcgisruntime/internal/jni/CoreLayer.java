package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

/**
 * Wraps one native layer object through its handle.
 */
public class CoreLayer extends Loadable3 {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreLayer createFromHandle(long handle) {
    CoreLayer instance = null;
    if (handle != 0) {
      instance = new CoreLayer();
      instance.handle = handle;
    }
    return instance;
  }

  public CoreLayer() {
    handle = nativeCreate();
  }

  public String getAttribution() {
    return nativeGetAttribution(getHandle());
  }

  public String getDescription() {
    return nativeGetDescription(getHandle());
  }

  public CoreEnvelope getFullExtent() {
    return CoreEnvelope.createFromHandle(nativeGetFullExtent(getHandle()));
  }

  public String getId() {
    return nativeGetId(getHandle());
  }

  public CoreItem getItem() {
    return CoreItem.fromHandle(nativeGetItem(getHandle()));
  }

  public double getMaxScale() {
    return nativeGetMaxScale(getHandle());
  }

  public double getMinScale() {
    return nativeGetMinScale(getHandle());
  }

  public float getOpacity() {
    return nativeGetOpacity(getHandle());
  }

  public CoreSpatialReference getSpatialReference() {
    return CoreSpatialReference.fromPointer(nativeGetSpatialReference(getHandle()));
  }

  public boolean isIdentifyEnabled() {
    return nativeIsIdentifyEnabled(getHandle());
  }

  public void setDescription(String text) {
    nativeSetDescription(getHandle(), text);
  }

  public void setId(String text) {
    nativeSetId(getHandle(), text);
  }

  public void setMaxScale(double value) {
    nativeSetMaxScale(getHandle(), value);
  }

  public void setMinScale(double value) {
    nativeSetMinScale(getHandle(), value);
  }

  public void setName(String text) {
    nativeSetName(getHandle(), text);
  }

  public void setOpacity(float value) {
    nativeSetOpacity(getHandle(), value);
  }

  public void setVisibilityChangedCallback(Object objectValue) {
    nativeSetVisibilityChangedCallback(getHandle(), objectValue);
  }

  private static native long nativeCreate();
  private static native String nativeGetAttribution(long handle);
  private static native String nativeGetDescription(long handle);
  private static native long nativeGetFullExtent(long handle);
  private static native String nativeGetId(long handle);
  private static native long nativeGetItem(long handle);
  private static native double nativeGetMaxScale(long handle);
  private static native double nativeGetMinScale(long handle);
  private static native float nativeGetOpacity(long handle);
  private static native long nativeGetSpatialReference(long handle);
  private static native boolean nativeIsIdentifyEnabled(long handle);
  private static native void nativeSetDescription(long handle, String text);
  private static native void nativeSetId(long handle, String text);
  private static native void nativeSetMaxScale(long handle, double value);
  private static native void nativeSetMinScale(long handle, double value);
  private static native void nativeSetName(long handle, String text);
  private static native void nativeSetOpacity(long handle, float value);
  private static native void nativeSetVisibilityChangedCallback(long handle, Object objectValue);
}
