package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

/**
 * Wraps one native kml layer object through its handle.
 */
public class CoreKMLLayer extends CoreLayer {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreKMLLayer fromPointer(long handle) {
    CoreKMLLayer instance = null;
    if (handle != 0) {
      instance = new CoreKMLLayer();
      instance.handle = handle;
    }
    return instance;
  }

  public CoreKMLLayer() {
    handle = nativeCreate();
  }

  public CoreKMLDataset getDataset() {
    return CoreKMLDataset.fromPointer(nativeGetDataset(getHandle()));
  }

  public CoreItem getItem() {
    return CoreItem.fromHandle(nativeGetItem(getHandle()));
  }

  private static native long nativeCreate();
  private static native long nativeGetDataset(long handle);
  private static native long nativeGetItem(long handle);
}
