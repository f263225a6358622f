package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

/**
 * Wraps one native line symbol object through its handle.
 */
public class CoreLineSymbol extends CoreSymbol {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreLineSymbol fromPointer(long handle) {
    CoreLineSymbol instance = null;
    if (handle != 0) {
      instance = new CoreLineSymbol();
      instance.handle = handle;
    }
    return instance;
  }

  public CoreLineSymbol() {
    handle = nativeCreate();
  }

  public long c() {
    return nativeSetOutline(getHandle());
  }

  public CoreColor getColor() {
    return CoreColor.createFromHandle(nativeGetColor(getHandle()));
  }

  public float getWidth() {
    return nativeGetWidth(getHandle());
  }

  public boolean isAntiAlias() {
    return nativeIsAntiAlias(getHandle());
  }

  public void setAntiAlias(boolean flag) {
    nativeSetAntiAlias(getHandle(), flag);
  }

  public void setColor(Object objectValue) {
    nativeSetColor(getHandle(), objectValue);
  }

  public void setWidth(float value) {
    nativeSetWidth(getHandle(), value);
  }

  private static native long nativeCreate();
  private static native long nativeSetOutline(long handle);
  private static native long nativeGetColor(long handle);
  private static native float nativeGetWidth(long handle);
  private static native boolean nativeIsAntiAlias(long handle);
  private static native void nativeSetAntiAlias(long handle, boolean flag);
  private static native void nativeSetColor(long handle, Object objectValue);
  private static native void nativeSetWidth(long handle, float value);
}
