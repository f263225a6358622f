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
      instance.handle = handle;
    }
    return instance;
  }

  public CoreUSNGGrid() {
    handle = nativeCreate();
  }

  public Object getLabelUnit() {
    return nativeGetLabelUnit(getHandle());
  }

  public void setLabelUnit(Object objectValue) {
    nativeSetLabelUnit(getHandle(), objectValue);
  }

  private static native long nativeCreate();
  private static native Object nativeGetLabelUnit(long handle);
  private static native void nativeSetLabelUnit(long handle, Object objectValue);
}
