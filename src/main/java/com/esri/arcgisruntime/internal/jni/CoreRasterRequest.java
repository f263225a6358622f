/*
 * Adds only a factory to CoreRequest, so all other request behaviour and cleanup come from the
 * superclass; the factory stores the handle in the inherited field.
 */
package com.esri.arcgisruntime.internal.jni;

/**
 * Wraps one native raster request object through its handle (a CoreRequest of type RASTERREQUEST).
 */
public class CoreRasterRequest extends CoreRequest {

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreRasterRequest createFromHandle(long handle) {
    CoreRasterRequest instance = null;
    if (handle != 0) {
      instance = new CoreRasterRequest();
      instance.handle = handle;
    }
    return instance;
  }
}
