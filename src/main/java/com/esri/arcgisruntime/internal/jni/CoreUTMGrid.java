/*
 * Wraps a native UTM grid whose public constructor creates a new native object, while fromPointer
 * adopts an existing handle instead.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

/**
 * Wraps one native utm grid object through its handle.
 */
public class CoreUTMGrid extends CoreGrid {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreUTMGrid fromPointer(long handle) {
    CoreUTMGrid instance = null;
    if (handle != 0) {
      instance = new CoreUTMGrid();
      // Destroys the grid the constructor just created, so only the adopted handle stays owned by
      // the wrapper.
      if (instance.handle != 0) {
        nativeDestroy(instance.handle);
      }
      instance.handle = handle;
    }
    return instance;
  }

  public CoreUTMGrid() {
    handle = nativeCreate();
  }

  private static native long nativeCreate();
}
