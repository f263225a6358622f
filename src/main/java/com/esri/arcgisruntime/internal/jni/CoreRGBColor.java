/*
 * Creates a native color from four integer channels, or adopts a handle that native code returns,
 * and stores it in the handle inherited from CoreColor.
 */
package com.esri.arcgisruntime.internal.jni;

/**
 * Wraps one native rgb color object through its handle.
 */
public class CoreRGBColor extends CoreColor {

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreRGBColor fromPointer(long handle) {
    CoreRGBColor instance = null;
    if (handle != 0) {
      instance = new CoreRGBColor();
      instance.handle = handle;
    }
    return instance;
  }

  protected CoreRGBColor() {
  }

  public CoreRGBColor(int red, int green, int blue, int alpha) {
    // Channel values are passed to native code as given; this constructor does no range check.
    handle = nativeCreateWithRedGreenBlueAlpha(red, green, blue, alpha);
  }

  private static native long nativeCreateWithRedGreenBlueAlpha(int red, int green, int blue, int alpha);
}
