/*
 * Provides geofence parameters that can only be built through fromHandle, because the constructor
 * is private.
 */
package com.esri.arcgisruntime.internal.jni;

/**
 * Geofence parameters whose fences come from graphics.
 */
public class CoreGraphicFenceParameters extends CoreFenceParameters {

  private CoreGraphicFenceParameters() {
  }

  /**
   * Wraps an existing native handle; 0 gives null.
   */
  public static CoreGraphicFenceParameters fromHandle(long handle) {
    CoreGraphicFenceParameters result = null;
    if (handle != 0) {
      result = new CoreGraphicFenceParameters();
      // Assigns the handle field inherited from the fence parameters base class.
      result.handle = handle;
    }
    return result;
  }
}
