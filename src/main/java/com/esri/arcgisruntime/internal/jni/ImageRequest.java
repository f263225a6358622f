/*
 * Adds only a factory to CoreRequest, so every other member is inherited from CoreRequest.
 */
package com.esri.arcgisruntime.internal.jni;

/**
 * Wraps one native image request object through its handle (a CoreRequest of type IMAGEREQUEST).
 */
public class ImageRequest extends CoreRequest {

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static ImageRequest createFromHandle(long handle) {
    ImageRequest instance = null;
    if (handle != 0) {
      // Uses the implicit no-argument constructor, then sets the inherited handle.
      instance = new ImageRequest();
      instance.handle = handle;
    }
    return instance;
  }
}
