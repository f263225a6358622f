/*
 * Exposes a native viewshed analysis to Java. Every instance getter and setter passes the
 * wrapper's handle to a matching native method, so the values live only in the native object and
 * nothing is cached here. The three colour accessors are static and take no handle, so they read
 * and write settings shared by all viewsheds rather than by one instance. The handle field and
 * getHandle are inherited from CoreAnalysis.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

/**
 * Wraps one native viewshed object through its handle.
 */
public class CoreViewshed extends CoreAnalysis {

  static {
    // Runs once when the class is initialised, before the factory or any of its static native
    // methods can be called.
    ArcGISRuntimeEnvironment.initialize();
  }

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreViewshed fromPointer(long handle) {
    CoreViewshed instance = null;
    if (handle != 0) {
      instance = new CoreViewshed();
      instance.handle = handle;
    }
    return instance;
  }

  /**
   * Protected, so outside code gets instances only through fromPointer or subclasses; the handle
   * stays 0 until fromPointer sets it.
   */
  protected CoreViewshed() {
  }

  public void setHorizontalAngle(double value) {
    // No range check happens on the Java side; the value goes to the native object as given, and
    // the same holds for the other numeric setters.
    nativeSetHorizontalAngle(getHandle(), value);
  }

  public void setFrustumOutlineVisible(boolean flag) {
    nativeSetFrustumOutlineVisible(getHandle(), flag);
  }

  public void setMaxDistance(double value) {
    nativeSetMaxDistance(getHandle(), value);
  }

  public void setMinDistance(double value) {
    nativeSetMinDistance(getHandle(), value);
  }

  public void setVerticalAngle(double value) {
    nativeSetVerticalAngle(getHandle(), value);
  }

  public boolean isFrustumOutlineVisible() {
    return nativeIsFrustumOutlineVisibile(getHandle());
  }

  public double getHorizontalAngle() {
    return nativeGetHorizontalAngle(getHandle());
  }

  public double getMaxDistance() {
    return nativeGetMaxDistance(getHandle());
  }

  public double getMinDistance() {
    return nativeGetMinDistance(getHandle());
  }

  public double getVerticalAngle() {
    return nativeGetVerticalAngle(getHandle());
  }

  public static void setFrustumOutlineColor(CoreColor color) {
    // A null colour is sent as handle 0, and because the call is static it changes the colour for
    // every viewshed, not for one instance.
    nativeSetFrustumOutlineColor(color != null ? color.getHandle() : 0);
  }

  public static void setObstructedColor(CoreColor color) {
    nativeSetObstructedColor(color != null ? color.getHandle() : 0);
  }

  public static void setVisibleColor(CoreColor color) {
    nativeSetVisibleColor(color != null ? color.getHandle() : 0);
  }

  public static CoreColor getFrustumOutlineColor() {
    // The returned handle goes straight to CoreColor.createFromHandle; no colour is kept on the
    // Java side, so each call crosses into native code.
    return CoreColor.createFromHandle(nativeGetFrustumOutlineColor());
  }

  public static CoreColor getObstructedColor() {
    return CoreColor.createFromHandle(nativeGetObstructedColor());
  }

  public static CoreColor getVisibleColor() {
    return CoreColor.createFromHandle(nativeGetVisibleColor());
  }

  private static native long nativeCreate();
  private static native void nativeSetHorizontalAngle(long handle, double value);
  private static native void nativeSetFrustumOutlineVisible(long handle, boolean flag);
  private static native void nativeSetMaxDistance(long handle, double value);
  private static native void nativeSetMinDistance(long handle, double value);
  private static native void nativeSetVerticalAngle(long handle, double value);
  private static native boolean nativeIsFrustumOutlineVisibile(long handle);
  private static native double nativeGetHorizontalAngle(long handle);
  private static native double nativeGetMaxDistance(long handle);
  private static native double nativeGetMinDistance(long handle);
  private static native double nativeGetVerticalAngle(long handle);
  private static native void nativeSetFrustumOutlineColor(long color);
  private static native void nativeSetObstructedColor(long color);
  private static native void nativeSetVisibleColor(long color);
  private static native long nativeGetFrustumOutlineColor();
  private static native long nativeGetObstructedColor();
  private static native long nativeGetVisibleColor();
}
