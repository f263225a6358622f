/*
 * Wraps a native KML folder: the public constructor asks native code for a new folder, while
 * fromPointer adopts an existing nonzero handle through the private constructor; the handle field
 * and further behavior come from CoreKMLContainer.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

/**
 * Wraps one native kml folder object through its handle.
 */
public class CoreKMLFolder extends CoreKMLContainer {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreKMLFolder fromPointer(long handle) {
    CoreKMLFolder instance = null;
    if (handle != 0) {
      instance = new CoreKMLFolder(handle);
    }
    return instance;
  }

  public CoreKMLFolder() {
    handle = nativeCreate();
  }

  private CoreKMLFolder(long nativeHandle) {
    handle = nativeHandle;
  }

  private static native long nativeCreate();
}
