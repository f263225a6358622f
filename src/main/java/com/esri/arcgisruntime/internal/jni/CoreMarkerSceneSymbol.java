/*
 * Wraps a native 3D marker symbol, extending CoreSymbol, with an anchor position, color, width,
 * height and depth, and heading, pitch and roll. Getters return doubles from native code, while
 * setters take floats and pass them to native code as floats. The anchor position crosses as an
 * int converted by SceneSymbolAnchorPosition, and the color crosses as a CoreColor handle.
 * Instances come only from fromPointer, because the constructor is protected.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

/**
 * Wraps one native marker scene symbol object through its handle.
 */
public class CoreMarkerSceneSymbol extends CoreSymbol {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreMarkerSceneSymbol fromPointer(long handle) {
    CoreMarkerSceneSymbol instance = null;
    if (handle != 0) {
      instance = new CoreMarkerSceneSymbol();
      instance.handle = handle;
    }
    return instance;
  }

  protected CoreMarkerSceneSymbol() {
  }

  public SceneSymbolAnchorPosition getAnchorPosition() {
    // The native int is converted by SceneSymbolAnchorPosition.fromValue.
    return SceneSymbolAnchorPosition.fromValue(nativeGetAnchorPosition(getHandle()));
  }

  public CoreColor getColor() {
    // The color handle is wrapped through CoreColor.createFromHandle on each call.
    return CoreColor.createFromHandle(nativeGetColor(getHandle()));
  }

  public double getDepth() {
    return nativeGetDepth(getHandle());
  }

  public double getHeading() {
    return nativeGetHeading(getHandle());
  }

  public double getHeight() {
    return nativeGetHeight(getHandle());
  }

  public double getPitch() {
    return nativeGetPitch(getHandle());
  }

  public double getRoll() {
    return nativeGetRoll(getHandle());
  }

  public double getWidth() {
    return nativeGetWidth(getHandle());
  }

  public void setAnchorPosition(SceneSymbolAnchorPosition objectValue) {
    // getValue dereferences the argument, so a null anchor position throws NullPointerException
    // before the native call.
    nativeSetAnchorPosition(getHandle(), objectValue.getValue());
  }

  public void setColor(CoreColor color) {
    // A null color is sent as handle 0.
    nativeSetColor(getHandle(), color != null ? color.getHandle() : 0);
  }

  public void setDepth(float value) {
    // The setters take float although the matching getters return double, so values are handed to
    // native code in single precision.
    nativeSetDepth(getHandle(), value);
  }

  public void setHeading(float value) {
    // Heading, pitch and roll are each set with a separate native call, and Java does no range
    // check.
    nativeSetHeading(getHandle(), value);
  }

  public void setHeight(float value) {
    nativeSetHeight(getHandle(), value);
  }

  public void setPitch(float value) {
    nativeSetPitch(getHandle(), value);
  }

  public void setRoll(float value) {
    nativeSetRoll(getHandle(), value);
  }

  public void setWidth(float value) {
    // Width is passed unchanged as a float, like depth and height.
    nativeSetWidth(getHandle(), value);
  }

  private static native long nativeCreate();
  private static native int nativeGetAnchorPosition(long handle);
  private static native long nativeGetColor(long handle);
  private static native double nativeGetDepth(long handle);
  private static native double nativeGetHeading(long handle);
  private static native double nativeGetHeight(long handle);
  private static native double nativeGetPitch(long handle);
  private static native double nativeGetRoll(long handle);
  private static native double nativeGetWidth(long handle);
  private static native void nativeSetAnchorPosition(long handle, int objectValue);
  private static native void nativeSetColor(long handle, long color);
  private static native void nativeSetDepth(long handle, float value);
  private static native void nativeSetHeading(long handle, float value);
  private static native void nativeSetHeight(long handle, float value);
  private static native void nativeSetPitch(long handle, float value);
  private static native void nativeSetRoll(long handle, float value);
  private static native void nativeSetWidth(long handle, float value);
}
