/*
 * Reads and writes the color, width and anti-alias flag of a native line symbol through its
 * handle. Nothing is cached in Java, so every getter asks native code again and sees changes made
 * elsewhere. Instances come only from fromPointer.
 */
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

  protected CoreLineSymbol() {
  }

  /**
   * Wraps the handle returned by native code through CoreColor.createFromHandle on every call.
   */
  public CoreColor getColor() {
    return CoreColor.createFromHandle(nativeGetColor(getHandle()));
  }

  public float getWidth() {
    return nativeGetWidth(getHandle());
  }

  /**
   * Reads the flag from native code every time; there is no Java field behind it.
   */
  public boolean isAntiAlias() {
    return nativeIsAntiAlias(getHandle());
  }

  public void setAntiAlias(boolean flag) {
    nativeSetAntiAlias(getHandle(), flag);
  }

  /**
   * A null color is sent as handle 0 instead of being rejected.
   */
  public void setColor(CoreColor color) {
    nativeSetColor(getHandle(), color != null ? color.getHandle() : 0);
  }

  /**
   * The width goes to native code unchanged; Java applies no range check.
   */
  public void setWidth(float value) {
    nativeSetWidth(getHandle(), value);
  }

  private static native long nativeCreate();
  private static native long nativeGetColor(long handle);
  private static native float nativeGetWidth(long handle);
  private static native boolean nativeIsAntiAlias(long handle);
  private static native void nativeSetAntiAlias(long handle, boolean flag);
  private static native void nativeSetColor(long handle, long color);
  private static native void nativeSetWidth(long handle, float value);
}
