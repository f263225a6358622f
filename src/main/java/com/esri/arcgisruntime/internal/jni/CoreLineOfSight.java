/*
 * Exposes a native line of sight analysis. Per-instance calls pass this wrapper's handle to native
 * code. Line width and the visible and obstructed colors are static methods that take no handle,
 * so they cannot be aimed at one instance. Instances come only from fromPointer, because the only
 * constructor is protected and creates no native object.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

/**
 * Wraps one native line of sight object through its handle.
 */
public class CoreLineOfSight extends CoreAnalysis {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreLineOfSight fromPointer(long handle) {
    CoreLineOfSight instance = null;
    if (handle != 0) {
      instance = new CoreLineOfSight();
      instance.handle = handle;
    }
    return instance;
  }

  protected CoreLineOfSight() {
  }

  /**
   * The callback object goes straight to native code; this wrapper keeps no Java field for it.
   */
  public void setTargetVisibilityChangedCallback(CoreTargetVisibilityChangedCallback callback) {
    nativeSetTargetVisibilityChangedCallback(getHandle(), callback);
  }

  /**
   * The native number goes through CoreLineOfSightTargetVisibility.fromValue, so -1, 0 and 1
   * become UNKNOWN, VISIBLE and OBSTRUCTED, and any other number throws.
   */
  public CoreLineOfSightTargetVisibility getTargetVisibility() {
    return CoreLineOfSightTargetVisibility.fromValue(nativeGetTargetVisibility(getHandle()));
  }

  /**
   * Static, like the color methods below; the width is passed to native code unchanged, with no
   * range check in Java.
   */
  public static void setLineWidth(float value) {
    nativeSetLineWidth(value);
  }

  /**
   * A null color is sent as handle 0, and the call is not tied to any one instance.
   */
  public static void setVisibleColor(CoreColor color) {
    nativeSetVisibleColor(color != null ? color.getHandle() : 0);
  }

  public static float getLineWidth() {
    return nativeGetLineWidth();
  }

  /**
   * Each call wraps whatever handle native code returns through CoreColor.createFromHandle.
   */
  public static CoreColor getObstructedColor() {
    return CoreColor.createFromHandle(nativeGetObstructedColor());
  }

  public static CoreColor getVisibleColor() {
    return CoreColor.createFromHandle(nativeGetVisibleColor());
  }

  public static void setObstructedColor(CoreColor color) {
    nativeSetObstructedColor(color != null ? color.getHandle() : 0);
  }

  private static native long nativeCreate();
  private static native void nativeSetTargetVisibilityChangedCallback(long handle, CoreTargetVisibilityChangedCallback callback);
  private static native int nativeGetTargetVisibility(long handle);
  private static native void nativeSetLineWidth(float value);
  private static native void nativeSetVisibleColor(long color);
  private static native float nativeGetLineWidth();
  private static native long nativeGetObstructedColor();
  private static native long nativeGetVisibleColor();
  private static native void nativeSetObstructedColor(long color);
}
