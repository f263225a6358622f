/*
 * Creates scene request wrappers from native handles through its single static factory.
 */
package com.esri.arcgisruntime.internal.jni;

/**
 * Wraps one native scene request object through its handle (a CoreRequest of type SCENEREQUEST).
 */
public class SceneRequest extends CoreRequest {

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static SceneRequest createFromHandle(long handle) {
    SceneRequest instance = null;
    if (handle != 0) {
      instance = new SceneRequest();
      // Assigns the inherited handle field directly, with no other setup.
      instance.handle = handle;
    }
    return instance;
  }
}
