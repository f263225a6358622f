/*
 * Wraps a native USNG grid whose public constructor creates a new native object, and converts its
 * label unit between CoreGridLabelUnit and a native int.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

/**
 * Wraps one native usng grid object through its handle.
 */
public class CoreUSNGGrid extends CoreGrid {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreUSNGGrid fromPointer(long handle) {
    CoreUSNGGrid instance = null;
    if (handle != 0) {
      instance = new CoreUSNGGrid();
      // The constructor has already created its own native grid, so that fresh object is destroyed
      // before the given handle replaces it; without this it would never be freed.
      if (instance.handle != 0) {
        nativeDestroy(instance.handle);
      }
      instance.handle = handle;
    }
    return instance;
  }

  public CoreUSNGGrid() {
    handle = nativeCreate();
  }

  public CoreGridLabelUnit getLabelUnit() {
    return CoreGridLabelUnit.fromValue(nativeGetLabelUnit(getHandle()));
  }

  public void setLabelUnit(CoreGridLabelUnit objectValue) {
    nativeSetLabelUnit(getHandle(), objectValue.getValue());
  }

  private static native long nativeCreate();
  private static native int nativeGetLabelUnit(long handle);
  private static native void nativeSetLabelUnit(long handle, int objectValue);
}
