/*
 * Provides a globe camera controller. The public constructor asks native code for a new
 * controller, while fromPointer adopts an existing handle through a private constructor.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

/**
 * Wraps one native globe camera controller object through its handle.
 */
public class CoreGlobeCameraController extends CoreCameraController {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreGlobeCameraController fromPointer(long handle) {
    CoreGlobeCameraController instance = null;
    if (handle != 0) {
      instance = new CoreGlobeCameraController(handle);
    }
    return instance;
  }

  public CoreGlobeCameraController() {
    // The implicit superclass constructor runs first, and the new native handle is assigned
    // afterwards.
    handle = nativeCreate();
  }

  private CoreGlobeCameraController(long handle) {
    // Stores the adopted handle without creating a native object.
    this.handle = handle;
  }

  private static native long nativeCreate();
}
