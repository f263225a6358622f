/*
 * Wraps a native fill symbol layer as a subclass of CoreSymbolLayer; createFromHandle maps 0 to
 * null and otherwise stores the handle in the field inherited from CoreSymbolLayer.
 */
package com.esri.arcgisruntime.internal.jni;

public class CoreFillSymbolLayer extends CoreSymbolLayer {

  static {
    com.esri.arcgisruntime.ArcGISRuntimeEnvironment.initialize();
  }

  protected CoreFillSymbolLayer() {
  }

  private void setHandle(long newHandle) {
    handle = newHandle;
  }

  public static CoreFillSymbolLayer createFromHandle(long nativeHandle) {
    if (nativeHandle == 0) {
      return null;
    }
    CoreFillSymbolLayer instance = new CoreFillSymbolLayer();
    instance.setHandle(nativeHandle);
    return instance;
  }
}
