/*
 * Wraps an existing native fence parameters handle in a Java object, storing it in the handle
 * field inherited from CoreFenceParameters.
 */
package com.esri.arcgisruntime.internal.jni;

/**
 * Geofence parameters whose fences come from a graphics overlay.
 */
public class CoreGraphicsOverlayFenceParameters extends CoreFenceParameters {

  /**
   * Private, so fromHandle is the only way to get an instance; this constructor sets no handle
   * itself.
   */
  private CoreGraphicsOverlayFenceParameters() {
  }

  /**
   * Wraps an existing native handle; 0 gives null.
   */
  public static CoreGraphicsOverlayFenceParameters fromHandle(long handle) {
    CoreGraphicsOverlayFenceParameters result = null;
    if (handle != 0) {
      result = new CoreGraphicsOverlayFenceParameters();
      result.handle = handle;
    }
    return result;
  }
}
