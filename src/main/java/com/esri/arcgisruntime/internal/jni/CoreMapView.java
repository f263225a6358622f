package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

/**
 * Wraps one native map view object through its handle.
 */
public class CoreMapView extends CoreGeoView {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreMapView fromPointer(long handle) {
    CoreMapView instance = null;
    if (handle != 0) {
      instance = new CoreMapView();
      instance.handle = handle;
    }
    return instance;
  }

  protected CoreMapView() {
  }

  public CoreMapView(int width, int height, float density, o7 unitMode) {
    handle = nativeCreateWithWidthHeightDensityUnitMode(width, height, density, unitMode.getValue());
  }

  private static native long nativeCreateWithWidthHeightDensityUnitMode(int width, int height, float density, int unitMode);
}
