package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

/**
 * Wraps one native marker symbol object through its handle.
 */
public class CoreMarkerSymbol extends CoreSymbol {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreMarkerSymbol fromPointer(long handle) {
    CoreMarkerSymbol instance = null;
    if (handle != 0) {
      instance = new CoreMarkerSymbol();
      instance.handle = handle;
    }
    return instance;
  }

  public CoreMarkerSymbol() {
    handle = nativeCreate();
  }

  public float getAngle() {
    return nativeGetAngle(getHandle());
  }

  public Object getAngleAlignment() {
    return nativeGetAngleAlignment(getHandle());
  }

  public float getLeaderOffsetX() {
    return nativeGetLeaderOffsetX(getHandle());
  }

  public float getLeaderOffsetY() {
    return nativeGetLeaderOffsetY(getHandle());
  }

  public float getOffsetX() {
    return nativeGetOffsetX(getHandle());
  }

  public float getOffsetY() {
    return nativeGetOffsetY(getHandle());
  }

  public Object getRotationType() {
    return nativeGetRotationType(getHandle());
  }

  public void setAngle(float value) {
    nativeSetAngle(getHandle(), value);
  }

  public void setAngleAlignment(Object objectValue) {
    nativeSetAngleAlignment(getHandle(), objectValue);
  }

  public void setLeaderOffsetX(float value) {
    nativeSetLeaderOffsetX(getHandle(), value);
  }

  public void setLeaderOffsetY(float value) {
    nativeSetLeaderOffsetY(getHandle(), value);
  }

  public void setOffsetX(float value) {
    nativeSetOffsetX(getHandle(), value);
  }

  public void setOffsetY(float value) {
    nativeSetOffsetY(getHandle(), value);
  }

  public void setRotationType(Object objectValue) {
    nativeSetRotationType(getHandle(), objectValue);
  }

  private static native long nativeCreate();
  private static native float nativeGetAngle(long handle);
  private static native Object nativeGetAngleAlignment(long handle);
  private static native float nativeGetLeaderOffsetX(long handle);
  private static native float nativeGetLeaderOffsetY(long handle);
  private static native float nativeGetOffsetX(long handle);
  private static native float nativeGetOffsetY(long handle);
  private static native Object nativeGetRotationType(long handle);
  private static native void nativeSetAngle(long handle, float value);
  private static native void nativeSetAngleAlignment(long handle, Object objectValue);
  private static native void nativeSetLeaderOffsetX(long handle, float value);
  private static native void nativeSetLeaderOffsetY(long handle, float value);
  private static native void nativeSetOffsetX(long handle, float value);
  private static native void nativeSetOffsetY(long handle, float value);
  private static native void nativeSetRotationType(long handle, Object objectValue);
}
